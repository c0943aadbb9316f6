package app.client;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for a client's settings: the scopes it asks for.
 */
public final class ClientSettingsProvider {
    public final Set scopes = new HashSet();
}
