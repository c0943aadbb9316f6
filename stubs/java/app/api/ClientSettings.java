package app.api;

/**
 * Stand-in for the options a Play services API client is created with (none here).
 */
public final class ClientSettings {
}
