package d2;

/**
 * R8 name of a product offer: a is its offer token.
 */
public final class f_2 {
    public final String a;

    public f_2(String offerToken) {
        this.a = offerToken;
    }
}
