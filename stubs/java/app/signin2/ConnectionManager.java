package app.signin2;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Play services API manager: the connections by client key.
 */
public final class ConnectionManager {
    public final Map connections = new HashMap();
}
