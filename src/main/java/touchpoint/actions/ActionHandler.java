/*
 * Common parent of the handler interfaces, exposing one accessor that returns a ProxyWrapper.
 */
package touchpoint.actions;

import imaging.ProxyWrapper;

public interface ActionHandler {
	ProxyWrapper getDispatcher();
}
