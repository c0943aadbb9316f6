package config;

/**
 * Settings a detector is created with; ConfigHolder keeps them as given.
 */
public final class Settings {
}
