/*
 * Immutable wrapper that carries one Settings instance, fixed at construction.
 */
package app.shared.util;

import config.Settings;

public final class ConfigHolder {
    public final Settings config;

    public ConfigHolder(Settings config) {
        this.config = config;
    }
}
