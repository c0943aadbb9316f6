package g3;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the data-transport log backend's request batch under its R8 name (encoded to JSON
 * by ProxyWrapper.writeTo): logRequest the batched requests.
 */
public final class p_2 {
    public final List<Object> logRequest = new ArrayList<>();
}
