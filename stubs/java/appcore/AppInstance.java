package appcore;

/**
 * Stand-in for the Firebase app instance: its name and options key.
 */
public final class AppInstance {
    public final String name;
    public final String applicationId;

    public AppInstance(String name, String applicationId) {
        this.name = name;
        this.applicationId = applicationId;
    }

    public String getPersistenceKey() {
        return name + "+" + applicationId;
    }
}
