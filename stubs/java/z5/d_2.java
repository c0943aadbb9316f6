package z5;

/**
 * Stand-in for the Firebase instance-id result under its R8 name: the token.
 */
public final class d_2 {
    public final String a;

    public d_2(String token) {
        this.a = token;
    }

    public String getToken() {
        return a;
    }
}
