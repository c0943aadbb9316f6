package tokens;

/**
 * Stand-in for Firebase's instance-id token provider.
 */
public interface TokenProvider {
    String getToken();
}
