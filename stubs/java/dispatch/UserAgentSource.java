package dispatch;

/**
 * Stand-in for the Firebase user-agent publisher.
 */
public interface UserAgentSource {
    String getUserAgent();
}
