/*
 * Lists the callbacks an implementer must supply; each takes at most one String and returns
 * nothing to the calling script.
 */
package bridge;

/**
 * The calls an embedded document's scripts make on the "JavaScriptInterface" object.
 */
public interface BillingListener {
    /**
     * The options arrive as raw JSON text; the implementer parses them.
     */
    void configureBars(String optionsJson);

    void receiveFormJsonString(String jsonString);

    void close();

    void domReady();

    void submit();

    void preview();

    void email();

    void print();

    void markDocumentAsComplete(String args);

    void promptForLogin();

    void ready();

    void setSceneTitle(String title);

    void resetSceneTitle();

    void scanQRCode(String callBack);

    void setPreferredLocation(String locationIdentifier);

    void setComplete();

    void setIncomplete();
}
