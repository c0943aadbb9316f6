/*
 * Handler behind the share item set, receiving the content through share.
 */
package touchpoint.actions;

public interface ShareHandler extends ActionHandler {
	void share(Object content);
}
