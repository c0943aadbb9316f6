/*
 * Shows a downloaded document package inside a web view and connects the page to native actions.
 * The asset is first copied into a sibling "_D" directory, which then receives environment.js and
 * platform.js before either the scene file named in document.json or form.html is loaded. The page
 * calls back through the "JavaScriptInterface" bridge: submit, preview, email and print each store
 * a code in pendingAction and ask the page for its form JSON. receiveFormJsonString then either
 * posts that JSON to the server or saves it and continues to processFilledForm. Link loading,
 * permission prompts, file choosers and console output reach this class through the client
 * delegate callbacks. loadDocumentContent must run before any bridge call, because it creates
 * waitDialog, printDialog and mainActivity, which those calls use.
 */
package com.zalnolin.touchpoint.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.MailTo;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.print.PrintManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Keep;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonRequestPayload;
import com.zalnolin.fmslib.ui.FMSWebView;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.model.Asset;
import com.zalnolin.touchpoint.model.documents.TPEmbeddedDocument;
import com.zalnolin.touchpoint.model.form.TPFormField;
import com.zalnolin.touchpoint.net.RequestFactory;
import com.zalnolin.touchpoint.net.TPEnvironment;

import touchpoint.actions.NavigationHandler;
import touchpoint.actions.OperationType;
import touchpoint.actions.ToolbarItemContainer;
import app.background.DialogHelper;
import app.camera.analysis.TaskRunner;
import app.background.BackgroundTask;
import app.background.VariableComparator;
import app.background.TaggedCallback;
import billing.BillingManager;
import bridge.BillingListener;
import helpers.AppUtils;
import app.contacts.ContactDetail;
import app.contacts.Location2;
import app.contacts.LocationSummary;
import app.core.ChromeClientDelegate;
import app.core.ChromeClientForwarder;
import app.core.FMSApplication;
import app.core.AppLog;
import app.core.AppContext;
import app.core.WebViewClientDelegate;
import app.dispatch.ActionContext;
import app.touchpoint.document.TouchpointDocument;
import form.FormDialog;
import form.FormDialogListener;
import forms.FormModel;
import app.touchpoint.handlers.LoginLinkRunnable;
import app.session.AppState;
import imaging.ProxyWrapper;
import pdf.DialogActionRunner;
import pdf.DocumentSettings;
import pdf.PdfPrintAdapter;
import app.dialog.NavigationController;
import app.dialog.ToolbarButton;
import app.dialog.VisibilityTask;
import app.common.ApiUrls;
import util.AppPaths;
import util.DimensionUtils;
import util.Preferences;
import util.RequestBodies;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.sccm.mobl.R;

public class TPEmbeddedDocumentFragment extends DocumentDetailFragment implements NavigationHandler, ToolbarItemContainer, WebViewClientDelegate, ChromeClientDelegate, FormDialogListener, BillingListener
{
    /**
     * The form_webview found in onViewCreated; navigation, script injection and bridge round trips
     * all go through this one view.
     */
    public FMSWebView webView;
    /**
     * Set only in loadDocumentContent from getActivity, so it stays null until then; several URL
     * and permission paths check it before use.
     */
    public TPMainActivity mainActivity;
    /**
     * Codes stored in pendingAction so that receiveFormJsonString and processFilledForm know which
     * request the page's form JSON is answering.
     */
    public static final int ACTION_NONE = 0;
    private static final  int ACTION_PRINT = 1;
    private static final  int ACTION_PREVIEW = 2;
    private static final  int ACTION_EMAIL = 3;
    private static final  int ACTION_SUBMIT = 5;
    /**
     * Created in loadDocumentContent; onActivityResult reads its owner as the print dialog, and
     * the print path reads its value as the activity that supplies the PrintManager.
     */
    public DocumentSettings printDialog;
    /**
     * Shown, non-cancelable, while the asset downloads in onViewCreated.
     */
    public ProgressDialog downloadDialog;
    /**
     * Shown by requestFormData and hidden by receiveFormJsonString or onReceivedError; it is
     * created only when an activity is attached at load time.
     */
    public ProgressDialog waitDialog;
    public String documentTitle;
    /**
     * Path of a camera capture, used when the file chooser result carries no data URI;
     * onActivityResult clears it after every result.
     */
    public String cameraImagePath;
    /**
     * The page's pending file chooser callback; onActivityResult answers it at most once and then
     * drops it.
     */
    public ValueCallback fileChooserCallback;
    /**
     * Field definitions from form.json, set only for documents that are not TPEmbeddedDocument;
     * embedded documents leave it null.
     */
    public FormModel formModel;
    /**
     * Toolbar items handed in through addFirstItem and addLastItem; they may stay null, which
     * updateNavigationButtons allows for.
     */
    public ToolbarButton backButton= null;
    public ToolbarButton forwardButton= null;
    /**
     * The "_D" directory next to the downloaded file, empty until loadDocumentContent;
     * userformdata.json and form.pdf paths are built from it.
     */
    public String documentDirectory ="";
    /**
     * -1 means no form action has been requested yet.
     */
    public int pendingAction = -1;
    /**
     * Starts true, and only the embedded branch of loadDocumentContent can set it to false, so for
     * other documents getDispatcher never adds the navigate operation.
     */
    public boolean navigationSuppressed = true;

    public TPEmbeddedDocumentFragment()
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // rootView is kept so that onViewCreated can find the web view and set the background on
        // it.
        rootView = inflater.inflate(R.layout.embedded_document_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle2(document.title());
        webView = rootView.findViewById(R.id.form_webview);
        // The background comes from the metadata key "background-color"; a missing key, missing
        // metadata or a value that parses to 0 all fall back to the tpKnowledgeUIBackground color.
        JSONObject metadata = document.metadata();
        if (metadata != null) {
            String backgroundColor = metadata.optString("background-color");
            if (!backgroundColor.isEmpty()) {
                int i = AppUtils.parseColor(backgroundColor);
                // parseColor returning 0 is treated as a parse failure, so a color whose value is
                // exactly 0 also gets the default background.
                if (i != 0) {
                    rootView.setBackgroundColor(i);
                } else {
                    rootView.setBackgroundColor(getResources().getColor(R.color.tpKnowledgeUIBackground));
                }
            } else {
                rootView.setBackgroundColor(getResources().getColor(R.color.tpKnowledgeUIBackground));
            }
        } else {
            rootView.setBackgroundColor(getResources().getColor(R.color.tpKnowledgeUIBackground));
        }

        Asset asset = document.content();

        // An asset already on disk is loaded at once; otherwise an indeterminate dialog blocks the
        // screen and the task passed to download takes over when it finishes.
        if (Asset.isDownloaded(asset)) {
            loadDocumentContent(asset.localUri.getPath());
        } else {
            downloadDialog = new ProgressDialog(getActivity());
            downloadDialog.setMessage(getString(R.string.jreader_dialog_downloading));
            downloadDialog.setCancelable(false);
            downloadDialog.setIndeterminate(true);
            downloadDialog.show();

            asset.download(4, new EmbeddedDocumentTask(this, asset, 0), null);
        }

        // Disables the back and forward items while the web view has no history yet.
        updateNavigationButtons();
    }

    @Keep
    public  static class Environment
    {
        Device device;
        Document document;
        Application application;
        Server server;
        User user;
        Scene scene;
        ImageProxy state;

        private Environment() {}

        @Keep
        public static class Device {
            /**
             * The device id comes from DimensionUtils; the os and language values are fixed
             * strings set in writeEnvironmentScript.
             */
            String identifier;
            String os;
            String language;

            private Device() {}
        }

        @Keep
        public static class Document {
            String identifier;
            String title;
            /**
             * fragment and queryParams come from the "launchingURL" fragment argument and stay
             * null when that argument is absent or has no query.
             */
            String fragment;
            Map<String, String> queryParams;

            private Document() {}
        }

        @Keep
        public static class Application {
            String identifier;

            private Application() {}
        }

        @Keep
        public static class Server {
            /**
             * baseURL comes from ApiUrls and protocolVersion from the protocol_version string
             * resource.
             */
            String baseURL;
            String protocolVersion;

            private Server() {}
        }

        @Keep
        public static class User {
            /**
             * Filled by buildUser from the "fms_preferences" store.
             */
            String identifier;
            String email;
            String firstName;
            String lastName;
            String token;
            boolean isAuthenticated;

            private User() {}
        }

        @Keep
        public static class Scene {
            /**
             * Mirrors the document's bar visibility at the time the script is written;
             * configureBars changes that visibility later.
             */
            boolean navigationBarHidden;
            boolean toolbarHidden;

            private Scene() {}
        }
    }
    /**
     * Handles two request codes. For 8576, if the print dialog is still open, the "result" extra
     * names a print job and the matching row is marked done. For 4 with RESULT_OK, the chosen file
     * or camera capture is returned to the page's file chooser. Any other result answers a pending
     * chooser with null, which the WebView treats as a cancel.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        Uri[] callbackResults;
        DocumentSettings PDMPrint =  printDialog;

        if (requestCode == 8576)
        {
            // -1 means no job was reported; without extras it stays -1 and no row is changed.
            int jobId = -1;

            if (((android.app.Dialog) PDMPrint.owner).isShowing())
            {
                if (data != null && data.getExtras() != null)
                {
                    jobId = data.getIntExtra("result", jobId);
                }

                LinearLayout layoutContainer = (LinearLayout) ((android.app.Dialog) PDMPrint.owner).findViewById(R.id.print_layout_container);

                if (jobId != -1)
                {
                    View child;

                    // Each row's tag holds its job id as text; a row whose tag parses to the
                    // reported id gets the "done" label and a disabled button.
                    for (int i = 0; i < layoutContainer.getChildCount(); i++)
                    {
                        child = layoutContainer.getChildAt(i);

                        if (Integer.parseInt(child.getTag().toString()) == jobId)
                        {
                            Button printButton = (Button) child.findViewById(R.id.print_btn);
                            printButton.setText(((Activity)PDMPrint.value).getString(R.string.print_done));
                            printButton.setEnabled(false);
                        }
                    }
                }

            }
        }
        else
        {
            PDMPrint.getClass();
        }

        if (resultCode == Activity.RESULT_OK && requestCode == 4)
        {
            if (fileChooserCallback == null)
            {
                return;
            }

            // No intent data means the camera wrote straight to cameraImagePath; that image is
            // shrunk to a JPEG and its file URI is returned.
            if (data == null)
            {
                if (cameraImagePath != null)
                {
                    cameraImagePath = compressImageToJpeg(cameraImagePath);
                    callbackResults = new Uri[]{Uri.parse(cameraImagePath)};
                }
                else
                {
                    callbackResults = null;
                }
            }
            else
            {
                String dataString = data.getDataString();

                // A content URI picked by the user takes priority over a camera path.
                if (dataString != null)
                {
                    callbackResults = new Uri[] { Uri.parse(dataString) };
                }
                else if (cameraImagePath != null)
                {
                    cameraImagePath = compressImageToJpeg(cameraImagePath);
                    callbackResults = new Uri[] { Uri.parse(cameraImagePath) };
                }
                else
                {
                    callbackResults = null;
                }
            }
        }
        else
        {
            callbackResults = null;
        }

        // results of other requests may arrive while no file chooser is pending
        if (fileChooserCallback != null)
        {
            fileChooserCallback.onReceiveValue(callbackResults);
        }
        // Clearing both fields ensures the next chooser starts fresh and the same callback is
        // never invoked twice.
        fileChooserCallback = null;
        cameraImagePath = null;

    }

    /**
     * Grants every requested resource only to pages loaded from the "file" scheme, meaning the
     * local document package; an http or https origin is denied.
     */
    @Override
    public void onPermissionRequest(ChromeClientForwarder forwarder, PermissionRequest request)
    {
        Uri origin = request.getOrigin();

        if (origin != null && "file".equalsIgnoreCase(origin.getScheme()))
        {
            request.grant(request.getResources());
        }
        else
        {
            request.deny();
        }
    }

    /**
     * Returning true means the link was handled here; returning false lets the WebView load it.
     * Touchpoint URLs are checked first and go to the main activity.
     */
    @Override
    public boolean shouldOverrideUrlLoading(final AppContext client, final WebView view, final WebResourceRequest request)
    {
        Uri url = request.getUrl();

        if (mainActivity != null && TPMainActivity.isTouchpointUrl(url))
        {
            mainActivity.handleTouchpointUrl(false, url);
            return true;
        }

        String scheme = url.getScheme();
        String host = url.getHost();
        Intent intent;

        // A URL without a scheme is left to the WebView.
        if (scheme == null)
        {
            return false;
        }

        switch (scheme)
        {
            case "formaction":
                if (host != null)
                {
                    switch (host)
                    {
                        case "preview": preview(); break;
                        case "submit": submit(); break;
                        case "email": email(); break;
                        case "set_preferred_location": setPreferredLocation(url.getLastPathSegment()); break;
                        case "print": print(); break;
                        default: break;
                    }

                    return true;
                }
                return false;

            case "http":
            case "https":
                // TPEmbeddedDocument links always go to the custom tab. Other documents load the
                // link in the web view when there is no metadata or
                // "html-document-tapped-link-disposition" is missing or "webview"; any other value
                // sends it to the custom tab.
                if (document instanceof TPEmbeddedDocument)
                {
                    // embedded documents always open tapped links in the custom tab
                }
                else
                {
                    JSONObject metadata = document.metadata();

                    if (metadata == null || metadata.optString("html-document-tapped-link-disposition", "webview").equals("webview"))
                    {
                        // open in the webview, where the remote page gets no access to this fragment's interface
                        view.removeJavascriptInterface("JavaScriptInterface");
                        // Leaves the switch and reaches the final return false, so the WebView
                        // loads the page itself.
                        break;
                    }
                }

                // custom tab
                if (mainActivity != null)
                {
                    mainActivity.openInCustomTab(url);
                    return true;
                }
                else
                {
                    return false;
                }

            case "mailto":
            {
                // MailTo splits out the recipient, subject, CC and body. A CC of two
                // comma-separated recipients becomes a two-element EXTRA_CC array.
                MailTo mailTo = MailTo.parse(url.toString());
                intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("message/rfc822");
                intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, mailTo.getSubject());
                intent.putExtra(android.content.Intent.EXTRA_CC, mailTo.getCc() != null ? mailTo.getCc().split(",") : null);
                intent.putExtra(android.content.Intent.EXTRA_TEXT, mailTo.getBody());
                mainActivity.startActivity(Intent.createChooser(intent, mainActivity.getString(R.string.tp_choose_email_client)));
                return true;
            }
            case "tel":
                // ACTION_DIAL only fills in the dialer; no call is placed without the user.
                intent = new Intent(Intent.ACTION_DIAL, url);
                mainActivity.startActivity(intent);
                return true;

            case "zoomus":
            {
                intent = new Intent(Intent.ACTION_VIEW, url);
                // Started only when some app can resolve the intent; otherwise the link is
                // swallowed silently so the WebView does not try to load it.
                if (intent.resolveActivity(mainActivity.getPackageManager()) != null)
                    mainActivity.startActivity(intent);
                return true;
            }

            default:
                return false;
        }

        // Reached only through the http/https break above.
        return false;
    }

    /**
     * Runs after each page load and sends the page its location data through setFormData. The
     * payload has the library's locations as id/name pairs plus the preferred location with id,
     * name and first email and phone, using empty strings for anything missing. The navigation
     * items are then refreshed and the web view is made visible.
     */
    @Override
    public void onPageFinished(final AppContext client, final WebView view, final String url)
    {
        JSONArray locations = new JSONArray();

        ArrayList<LocationSummary> summaries = new ArrayList<>();

        // Each library location is wrapped in a LocationSummary so it can be sorted and read for
        // identifier and name.
        for (Location2 entry : document.library().getLocations().values())
        {
            summaries.add(new LocationSummary(entry));
        }

        summaries.sort(new VariableComparator(8));

        for (LocationSummary summary : summaries)
        {
            JSONObject json = new JSONObject();

            try
            {
                json.put("id", summary.identifier);
                json.put("name", summary.name);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            locations.put(json);
        }

        String preferredLocationId = document.library().getDefaultLocationId();
        // findById may return null, for example when no default is set; every preferred-location
        // field then becomes "".
        Location2 location = Location2.findById(preferredLocationId);
        LocationSummary locationSummary = (location != null) ? new LocationSummary(location) : null;
        JSONObject preferredLocation = new JSONObject();

        try
        {
            preferredLocation.put("id", (locationSummary != null && locationSummary.identifier != null) ? locationSummary.identifier : "");

            String email = "";
            String phone = "";

            if (locationSummary != null && locationSummary.location != null)
            {
                Location2 l2 = locationSummary.location;
                // Only the first email detail and the first detail of type "phone" are sent;
                // others are ignored.
                ArrayList<ContactDetail> emails = l2.emailDetails();
                if (emails.size() > 0)
                {
                    email = emails.get(0).value;
                }

                ArrayList<ContactDetail> phones = new ArrayList<>();

                for (ContactDetail detail : l2.details)
                {
                    if (detail.type.equals("phone"))
                        phones.add(detail);
                }

                if (phones.size() > 0)
                {
                    phone = phones.get(0).value;
                }
            }

            preferredLocation.put("email", email);
            preferredLocation.put("phone", phone);
            preferredLocation.put("name", (locationSummary != null && locationSummary.name != null) ? locationSummary.name: "");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        JSONObject formData = new JSONObject();

        try
        {
            formData.put("locations", locations);
            formData.put("preferredLocation", preferredLocation);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // Backslashes are doubled before single quotes are escaped, so the JSON survives inside a
        // single-quoted JS literal; the reverse order would double the backslashes just added. For
        // example, the name O'Neil becomes O\'Neil in the literal, and JSON.parse receives O'Neil.
        String script = "javascript: setFormData(JSON.parse('" + formData.toString().replaceAll("\\\\", "\\\\\\\\").replaceAll("'", "\\\\'") + "'));";

        view.loadUrl(script);

        updateNavigationButtons();

        // The web view becomes visible only after a page has finished and received its data.
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedError(final AppContext client, final WebView view, final WebResourceRequest request, final WebResourceError error)
    {
        // Hides the wait dialog so that a failed load does not leave the screen blocked.
        waitDialog.hide();
    }

    @Override
    public boolean onConsoleMessage(ChromeClientForwarder forwarder, ConsoleMessage message)
    {
        if (message != null && message.message() != null)
        {
            // Source and line are appended only when the message has a non-empty source id.
            String source = (message.sourceId() != null && !message.sourceId().isEmpty())
                    ? "\nsource: " + message.sourceId() + " line: " + message.lineNumber()
                    : "";

            AppLog.debug("Chrome console message: " + message.message() + source);
        }

        // Returning true marks every message as handled, so the WebView does not log it again.
        return true;
    }

    @Override
    public void onShowCustomView(ChromeClientForwarder forwarder, View view, WebChromeClient.CustomViewCallback callback)
    {
        // Full-screen video is handed to the activity, which owns the views outside this fragment.
        mainActivity.enterFullScreenVideo(view, callback);
    }

    @Override
    public void onHideCustomView(ChromeClientForwarder forwarder)
    {
        mainActivity.exitFullScreenVideo();
    }

    @Override
    public void onDocumentUpdated()
    {
        // environment.js is rewritten first so the page's ReloadDocument, which the page must
        // define, sees current user and scene values.
        writeEnvironmentScript(documentDirectory);
        webView.evaluateJavascript("ReloadDocument();", null);
    }

    @Override
    public boolean onShowFileChooser(
            ChromeClientForwarder forwarder,
            final WebView webView,
            final ValueCallback filePathCallback,
            final WebChromeClient.FileChooserParams fileChooserParams)
    {
        // Returning true commits to answering filePathCallback later; the callback goes to the
        // runnable, which runs once the camera permission check has passed.
        runWithCameraPermission(true, new LoginLinkRunnable(this, 11, filePathCallback));
        return true;
    }
    /**
     * Builds the user block from stored preferences. isAuthenticated is false only when the stored
     * login method is "anonymous". The token is set only when a non-empty access token is stored;
     * otherwise it stays unset.
     */
    public static Environment.User buildUser()
    {
        Environment.User user = new Environment.User();
        String email = Preferences.getString("fms_preferences", "Email");
        String id =  Preferences.getString("fms_preferences", "Id");
        String lname=  Preferences.getString("fms_preferences", "Last");
        String fname=  Preferences.getString("fms_preferences", "First");
        String lmethod =  Preferences.getString("fms_preferences", "Method");
        user.firstName = fname;
        user.lastName = lname;
        user.email = email;
        user.identifier = id;
        user.isAuthenticated = !lmethod.equals("anonymous");
        String wildApricotToken =  Preferences.getString("fms_preferences", "wildApricotAccessToken");
        if (!TextUtils.isEmpty(wildApricotToken))
            user.token = wildApricotToken;
        return user;
    }

    @Override
    @JavascriptInterface
    public void configureBars(String optionsJson)
    {
        try
        {
            // Malformed JSON fails here, before any document state changes, and the exception is
            // swallowed.
            final JSONObject options = new JSONObject(optionsJson);

            boolean hideNavigationBar = document.isNavigationBarHidden();
            boolean hideToolbar = document.isToolbarHidden();

            // Missing keys keep the document's current values. For example, {"toolbarHidden":true}
            // hides the toolbar and leaves the navigation bar as it was; "animated" defaults to
            // true.
            hideToolbar = options.optBoolean("toolbarHidden", hideToolbar);
            hideNavigationBar = options.optBoolean("navigationBarHidden", hideNavigationBar);

            document.setToolbarHidden(hideToolbar);
            document.setNavigationBarHidden(hideNavigationBar);
            boolean animated = options.optBoolean("animated", true);

            NavigationController controller = getNavigationController();
            boolean navigationBarHidden = document.isNavigationBarHidden();
            // Bridge calls do not run on the UI thread, so the navigation bar change is posted to
            // it through the controller.
            controller.runOnUiThread(new VisibilityTask(1, controller, animated, navigationBarHidden));
            controller.runChromeAnimation(document.isToolbarHidden(), animated);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Writes "var Environment = {...};" into environment.js inside dir so page scripts can read
     * device, document, server, user and scene data. It does nothing when dir is not an existing
     * directory, for example before the package is copied.
     */
    public final void writeEnvironmentScript(String dir)
    {
        if (!new File(dir).isDirectory())
            return;

        Environment environment = new Environment();
        Environment.Application application = new Environment.Application();
        application.identifier = FMSApplication.getInstance().getAppId();
        environment.application = application;
        Environment.Device device = new Environment.Device();
        device.identifier = DimensionUtils.getDeviceId();
        device.os = "androidos";
        // The page always sees os "androidos" and language "en", whatever the device locale.
        device.language = "en";
        environment.device = device;
        Environment.Scene scene = new Environment.Scene();
        scene.navigationBarHidden = document.isNavigationBarHidden();
        scene.toolbarHidden = document.isToolbarHidden();
        environment.scene = scene;
        Environment.Document doc = new Environment.Document();
        doc.identifier = document.identifier();
        doc.title = document.title();

        BaseBundle arguments = getArguments();

        if (arguments != null)
        {
            String url = arguments.getString("launchingURL");

            if (!TextUtils.isEmpty(url))
            {
                Uri uri = Uri.parse(url);

                doc.fragment = uri.getFragment();
                Set<String> queryNames = uri.getQueryParameterNames();

                // An empty query value is stored as null. For example, ?a=1&b= gives {a:"1",
                // b:null}.
                if (!queryNames.isEmpty())
                {
                    doc.queryParams = new HashMap<>();

                    for (String name : queryNames)
                    {
                        String value = uri.getQueryParameter(name);
                        doc.queryParams.put(name, TextUtils.isEmpty(value) ? null : value);
                    }
                }
            }
        }

        environment.document = doc;
        Environment.Server server = new Environment.Server();
        server.baseURL = ApiUrls.getBaseUrl().toString();
        FMSApplication application1 = FMSApplication.getInstance();
        server.protocolVersion = application1.getString(R.string.protocol_version);
        environment.server = server;
        environment.state = new ImageProxy();

        BillingManager database = BillingManager.getDefaultInstance();
        Set<String> subscribedChannels = (Set<String>) database.context;

        if (subscribedChannels != null)
        {
            String[] channels = subscribedChannels.toArray(new String[0]);
        }

        environment.user = buildUser();

        // The serializer is built from Gson's default excluder and IDENTITY field naming, so each
        // JSON key matches the Java field name exactly, such as navigationBarHidden; this is why
        // the Environment classes carry @Keep.
        com.google.gson.internal.Excluder excluder = com.google.gson.internal.Excluder.DEFAULT;
        com.google.gson.FieldNamingStrategy fieldNamingPolicy = com.google.gson.FieldNamingPolicy.IDENTITY;
        HashMap instanceCreators = new HashMap<>();
        ArrayList factories = new ArrayList<>();
        ArrayList builderFactories = new ArrayList<>();
        com.google.gson.ToNumberStrategy objectToNumberStrategy = com.google.gson.ToNumberPolicy.DOUBLE;
        com.google.gson.ToNumberStrategy numberToNumberStrategy = com.google.gson.ToNumberPolicy.LAZILY_PARSED_NUMBER;
        LinkedList reflectionFilters = new LinkedList<>();

        // The factory lists start empty, so the snapshot holds no factories and its capacity is
        // just the three extra slots.
        final int size = factories.size() + builderFactories.size() + 3;
        ArrayList factoriesSnapshot = new ArrayList<>(size);
        factoriesSnapshot.addAll(factories);
        Collections.reverse(factoriesSnapshot);
        ArrayList builderFactoriesSnapshot = new ArrayList<>(builderFactories);
        Collections.reverse(builderFactoriesSnapshot);
        factoriesSnapshot.addAll(builderFactoriesSnapshot);
        boolean sqlTypesSupported = com.google.gson.internal.sql.SqlTypesSupport.SUPPORTS_SQL_TYPES;

        json.JsonSerializer jsonSerializer = new json.JsonSerializer(excluder, fieldNamingPolicy, new HashMap<>(instanceCreators),
                true, true, true, true,
                1, new ArrayList<>(factories), new ArrayList<>(builderFactories), factoriesSnapshot,
                objectToNumberStrategy, numberToNumberStrategy, new ArrayList<>(reflectionFilters));
        String json = jsonSerializer.e(environment);
        // Wrapping the JSON in a var statement makes it a global for any page that includes
        // environment.js.
        String js = "var Environment = " + json + ";";
        AppPaths.writeText(new File(dir, "environment.js"), js);
    }

    /**
     * Copies the downloaded file into a directory at its path plus "_D". If the copy throws, the
     * directory is deleted so that the existence check in loadDocumentContent will retry on the
     * next load instead of reusing a partial copy.
     */
    public static void copyFileToDocumentDir(String sourcePath)
    {
        File targetFile = new File(sourcePath + "_D");
        targetFile.mkdirs();

        Uri target = Uri.fromFile(targetFile);
        Uri source = Uri.fromFile(new File(sourcePath));

        try
        {
            File f = AppPaths.toFile(source);
            AppPaths.copy(f, target);
        }
        catch (Exception e)
        {
            AppPaths.delete(targetFile);
        }
    }

    @Override
    public void m0()
    {
        super.m0();
        updateNavigationButtons();
    }

    @Override
    public ProxyWrapper getDispatcher()
    {
        // The base dispatcher is extended only by adding the navigate operation.
        ProxyWrapper dispatcher = super.getDispatcher();

        // The metadata key "embedded-document-suppress-navigation" can still suppress navigation
        // when document.json did not. The result is stored, so once suppressed it stays
        // suppressed.
        if (!navigationSuppressed)
        {
            JSONObject metadata = document.metadata();

            if (metadata != null)
            {
                navigationSuppressed = metadata.optBoolean("embedded-document-suppress-navigation", false);
            }
        }

        if (!navigationSuppressed)
        {
            ((java.util.HashSet) dispatcher.delegate).add(OperationType.navigate);
        }

        return dispatcher;
    }

    @Override
    public void addFirstItem(ToolbarButton item)
    {
        // The container's first item acts as the back button and its last item as the forward
        // button.
        backButton = item;
    }

    @Override
    public void addLastItem(ToolbarButton item)
    {
        forwardButton = item;
    }

    /**
     * Nothing to rebuild, since the two items are only enabled or disabled by
     * updateNavigationButtons.
     */
    @Override
    public void refreshItems()
    {

    }

    @Override
    public ToolbarItemContainer getContainer()
    {
        return this;
    }

    @Override
    public boolean hasRefresh()
    {
        // No refresh item is offered for this container.
        return false;
    }

    @Override
    public void goBack()
    {
        // Buttons are refreshed right away and again by onPageFinished once the new page has
        // loaded.
        webView.goBack();
        updateNavigationButtons();
    }

    @Override
    public void goForward()
    {
        webView.goForward();
        updateNavigationButtons();
    }

    @Override
    public void reload()
    {
        webView.reload();
        updateNavigationButtons();
    }

    /**
     * Receives the page's form JSON after requestFormData and acts according to pendingAction.
     * Submit posts it to the server on a new thread. Otherwise the JSON is saved as
     * userformdata.json, and either a FormDialog asks for the remaining fields or
     * processFilledForm runs directly. Bridge methods run off the UI thread, so dialog work is
     * posted to it.
     */
    @Override
    @JavascriptInterface
    public void receiveFormJsonString(String jsonString)
    {
        waitDialog.getClass();
        // The wait dialog is hidden before the branches, so it is also hidden when the JSON is
        // empty.
        runOnUiThread(new DialogActionRunner(waitDialog, 1));

        if (jsonString != null && jsonString.length() > 0)
        {
            if (pendingAction == ACTION_SUBMIT)
            {
                TPEnvironment tpEnvironment = new TPEnvironment(ActionContext.getInstance().session.identifier);
                String data = null;
                FMSWebserviceCommonRequestPayload payload = new FMSWebserviceCommonRequestPayload(tpEnvironment);

                try
                {
                    JSONObject environment = new JSONObject();
                    // The form JSON is sent as a string value, not a nested object. For example,
                    // {"a":1} arrives as {"form-data":"{\"a\":1}", ...}.
                    environment.put("form-data", jsonString);
                    environment.put("identifier", tpEnvironment.identifier);
                    environment.put("deviceid", tpEnvironment.deviceid);
                    data = environment.toString();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                if (data != null)
                {
                    // The request goes to "submit-form" under the session's base URI.
                    Uri uri = Uri.withAppendedPath((Uri) AppState.getInstance().baseUri, "submit-form");
                    web.RequestBuilder builder = RequestFactory.buildJsonRequest(uri);

                    builder.setBody(RequestBodies.create(http.MediaTypes.parse("application/json; charset=utf-8"), data));
                    final http.HttpRequest request = builder.build();

                    // The request runs on its own thread so that the bridge call returns without
                    // waiting on the network.
                    Thread thread = new Thread(new LoginLinkRunnable(request, 24, this));
                    thread.start();
                }

                return;
            }

            String formDataFilePath = documentDirectory + "/userformdata.json";
            File file = new File(formDataFilePath);
            AppPaths.writeText(file, jsonString);

            // A null formModel, as for embedded documents, skips the dialog and goes straight to
            // processFilledForm. Preview also skips the dialog, and so does a form with no fields.
            if (this.formModel != null)
            {
                boolean showFormDialog = true;

                if (pendingAction == ACTION_PREVIEW)
                {
                    showFormDialog = false;
                }
                if (this.formModel.getFields().size() > 0 && showFormDialog)
                {
                    final String filledFormPath = file.getAbsolutePath();
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // The callback carries the saved JSON path so that the dialog's result
                            // can be tied to this filled form; the dialog is shown only when its
                            // own field list is non-empty.
                            FormDialog dialog = new FormDialog(mainActivity, formModel, documentDirectory, new TaggedCallback(TPEmbeddedDocumentFragment.this, 4, filledFormPath));

                            if (dialog.fields.size() > 0)
                            {
                                dialog.show();
                                dialog.dialog.show();
                            }
                            else
                            {
                                dialog.dialog.dismiss();
                            }
                        }
                    });

                    return;
                }
            }

            processFilledForm(file.getAbsolutePath());
            return;
        }

        // Null or empty JSON only logs; no action runs and pendingAction keeps its value.
        Log.v("receiveFormJsonString", " problem with js function which form json data, value = null or empty");
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(ChromeClientForwarder forwarder, String origin, GeolocationPermissions.Callback callback)
    {
        // Passing true means a missing location permission is requested first, rather than denied
        // outright.
        handleLocationPermission(true, origin, callback);
    }

    // Re-encodes the image as a JPEG in the shareable cache; keeps the original file when that fails
    public final String compressImageToJpeg(String imagePath)
    {
        File imgFile;

        try
        {
            // A path that will not parse is returned unchanged, without the "file:" prefix the
            // other outcomes carry.
            imgFile = new File(Uri.parse(imagePath).getPath());
        }
        catch (Exception e)
        {
            return imagePath;
        }

        File result = imgFile;

        // Both results carry a "file:" prefix. The original file is deleted only after the JPEG at
        // quality 50 has been written, so any failure returns the original path instead.
        try (InputStream is = new FileInputStream(imgFile))
        {
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            File imageFile = createShareableImageFile();

            try (OutputStream os = new FileOutputStream(imageFile))
            {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 50, os))
                    throw new Exception("Failed to save the image as a JPEG");

                imgFile.delete();
                result = imageFile;
            }
            catch (Throwable e)
            {
            }
        }
        catch (Throwable e)
        {
        }

        return "file:" + result.getAbsolutePath();
    }

    /**
     * Creates a new JPEG file in the cache's "shareable" folder. A plain file already using that
     * folder's name is deleted so the folder can be made. createTempFile inserts random digits,
     * giving img_<yyyyMMdd_HHmmss>_<digits>.jpg, so two captures in the same second still get
     * different files.
     */
    public final File createShareableImageFile() throws IOException
    {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "img_" + timeStamp + "_";
        File dir = new File(mainActivity.getCacheDir(), "shareable");

        if (dir.exists() && !dir.isDirectory())
        {
            dir.delete();
        }

        if (!dir.exists())
        {
            dir.mkdirs();
        }

        return File.createTempFile(imageFileName, ".jpg", dir);
    }

    /**
     * Runs the runnable at once when confirm is false or camera permission is held; otherwise it
     * asks for permission and hands the runnable on wrapped for later. With confirm false it runs
     * even without the permission.
     */
    public final void runWithCameraPermission(boolean confirm, Runnable runnable)
    {
        TPMainActivity activity = (TPMainActivity) requireActivity();
        boolean granted = activity.hasPermission("camera");

        if (!confirm || granted)
        {
            runnable.run();
        }
        else
        {
            activity.requestPermissionThen("camera", new LoginLinkRunnable(this, 12, runnable));
        }
    }

    /**
     * Answers the page with the current permission and retain set to false, so the WebView does
     * not remember the decision. With confirm false and no permission, the page is denied
     * immediately; otherwise the permission is requested first.
     */
    public final void handleLocationPermission(boolean confirm, String origin, GeolocationPermissions.Callback callback)
    {
        TPMainActivity activity = (TPMainActivity) requireActivity();
        boolean granted = activity.hasPermission("location");

        if (!confirm || granted)
        {
            callback.invoke(origin, granted, false);
        }
        else
        {
            activity.requestPermissionThen("location", new BackgroundTask(this, origin, callback, 14));
        }
    }

    @Override
    @JavascriptInterface
    public void close()
    {
        // The close task runs 200 ms after the page asks, not during the bridge call.
        new Handler().postDelayed(new EmbeddedFragmentTask(this, 0), 200);
    }

    @Override
    @JavascriptInterface
    public void domReady()
    {

    }

    @Override
    @JavascriptInterface
    public void submit()
    {
        // The action code must be set before the request, because the answer comes back later
        // through receiveFormJsonString. These methods are reached both from the page bridge and
        // from formaction URLs.
        pendingAction = ACTION_SUBMIT;
        requestFormData();
    }


    @Override
    @JavascriptInterface
    public void preview()
    {
        pendingAction = ACTION_PREVIEW;
        requestFormData();
    }

    @Override
    @JavascriptInterface
    public void email()
    {
        pendingAction = ACTION_EMAIL;
        requestFormData();
    }

    /**
     * Shows the wait dialog, then asks the page for its data. The page must define jsonFormData(),
     * whose result returns through window.JavaScriptInterface.receiveFormJsonString. loadUrl is
     * posted to the web view because bridge and URL callbacks may run on other threads.
     */
    public final void requestFormData()
    {
        waitDialog.getClass();
        runOnUiThread(new DialogActionRunner(waitDialog, 2));
        webView.post(new Runnable()
        {
            @Override
            public void run()
            {
                webView.loadUrl("javascript:(function() {  var myJsString = jsonFormData(); window.JavaScriptInterface.receiveFormJsonString(myJsString);})()");
            }
        });
    }

    @Override
    @JavascriptInterface
    public void print()
    {
        pendingAction = ACTION_PRINT;
        requestFormData();
    }

    /**
     * Acts on form.pdf in documentDirectory according to pendingAction: print sends it to
     * PrintManager when online or shows an alert when offline, preview opens it in a
     * PdfViewerFragment, and email shares it through a FileProvider URI. The saved form JSON is
     * read and parsed only when form.pdf exists and formModel is set, and read errors are only
     * logged.
     */
    public final void processFilledForm(final String formDataFilePath)
    {
        String formDocPath  = documentDirectory + "/form.pdf";
        FormModel formData = formModel;
        String formDataStr= null;

        Log.v("formDataFilePath", formDataFilePath);

        File formDocumentFile = new File(formDocPath);

        if (formDocumentFile.exists() && formData != null)
        {
            try
            {
                File formDataFile = new File(formDataFilePath);

                if (formDataFile.exists())
                {
                    formDataStr =  AppPaths.readText(formDataFile);
                    JSONObject jsonObject = new JSONObject(formDataStr);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        if (pendingAction == ACTION_PRINT)
        {
            // Printing is refused without connectivity; the user gets an error alert instead.
            if (network.Connectivity.isConnected())
            {
                 DocumentSettings printSettings = printDialog;
                 printSettings.getClass();
                 PdfPrintAdapter adapter = new PdfPrintAdapter(formDocPath);
                 // The PrintManager comes from the activity held in printDialog, and the PDF is
                 // offered under the job name "Document".
                 PrintManager printManager = (PrintManager) ((Activity) printSettings.value).getSystemService(Context.PRINT_SERVICE);

                 if (printManager != null)
                 {
                     printManager.print("Document", adapter, null);
                 }
            }
            else
            {
                 Activity activity = mainActivity;
                 String message = activity.getString(R.string.print_intenret_error);
                 String buttonText = mainActivity.getString(R.string.dialog_button_close);
                 String title = activity.getString(R.string.dialog_title_error);
                 DialogHelper.showAlert(activity, title, message, buttonText, null);
            }
        }
        else
        {
            if (pendingAction == ACTION_PREVIEW)
            {
                String title = documentTitle;
                Fragment fragment = new PdfViewerFragment();
                Bundle args = new Bundle();
                // The viewer reads the title and the PDF path from the "title" and "pathToPdf"
                // arguments; the fragment is shown through a runnable on the UI thread.
                args.putString("title", title);
                args.putString("pathToPdf", formDocPath);
                fragment.setArguments(args);
                mainActivity.runOnUiThread(new LoginLinkRunnable(this, 10, fragment));
            }
            else
            {
                if (pendingAction == ACTION_EMAIL)
                {
                    String title = documentTitle;
                    TPMainActivity mainActivity =  (TPMainActivity)(this.mainActivity);
                    String path = formDocPath;

                    try
                    {
                        Intent mailIntent = new Intent(Intent.ACTION_SEND);
                        mailIntent.setType("text/plain");

                        // getUriForFile throws when the authority or the file's location does not
                        // match the provider setup; that exception is caught below and only
                        // logged.
                        String authority = mainActivity.getResources().getString(R.string.share_fileprovider);
                        Uri imageUri =  FileProvider.getUriForFile(mainActivity, authority, new File(path));
                        mailIntent.putExtra(android.content.Intent.EXTRA_STREAM, imageUri);
                        mailIntent.putExtra(Intent.EXTRA_SUBJECT, title);

                        if (path.length() > 0)
                            mailIntent.putExtra(android.content.Intent.EXTRA_STREAM, imageUri);
                        // Without the read grant, the receiving mail app could not open the
                        // content URI.
                        mailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        mailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");

                        Intent dialogIntent = Intent.createChooser(mailIntent, mainActivity.getString(R.string.device_choose_email_client));

                        mainActivity.startActivity(dialogIntent);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }

        Log.v("newPdfWithFilledData", "path =" + formDocPath);

    }

    /**
     * Reads "is-complete", which is required, and the optional "complete-action". A missing
     * "is-complete" throws before anything changes, and the error is swallowed. When the document
     * is complete, the next document and the action are passed to a task on the UI thread. For
     * example, "continue" on the last document (no next document) becomes "close".
     */
    @Override
    @JavascriptInterface
    public void markDocumentAsComplete(String args)
    {
        try
        {
            JSONObject options = new JSONObject(args);
            boolean complete = options.getBoolean("is-complete");

            document.setCompleted(complete);

            String action = options.optString("complete-action");

            if (complete)
            {
                TPMainActivity activity = (TPMainActivity) getActivity();

                if (activity != null)
                {
                    TouchpointDocument nextDoc = TouchpointDocument.documentWithIdentifier(document.getNextDoc());
                    String completeAction = action;

                    if (nextDoc == null && completeAction.contentEquals("continue"))
                    {
                        completeAction = "close";
                    }

                    String finalCompleteAction = completeAction;
                    activity.runOnUiThread(new TaskRunner(this, finalCompleteAction, activity, nextDoc, 6));
                }
            }
        }
        catch (Exception e)
        {
        }
    }

    @JavascriptInterface
    @Override
    public void promptForLogin()
    {
        // Login has to be shown by the main activity, so the task is handed to it.
        runOnMainActivity(new EmbeddedFragmentTask(this, 1));
    }

    @Override
    @JavascriptInterface
    public void ready()
    {

    }


    @Override
    @JavascriptInterface
    public void setSceneTitle(String title)
    {
        setTitle2(title);
    }

    @Override
    @JavascriptInterface
    public void resetSceneTitle()
    {
        // Restores the title set in onViewCreated from the document.
        setTitle2(document.title());
    }

    @JavascriptInterface
    @Override public void scanQRCode(String callBack)
    {
        // Passing true means a missing camera permission is requested before scanning; the
        // callback name is passed through to the action that runs afterwards.
        scanQRCodeWithPermission(callBack, true);
    }

    public final void scanQRCodeWithPermission(String callBack, boolean confirm)
    {
        TPMainActivity activity = (TPMainActivity) requireActivity();

        if (confirm && !activity.hasPermission("camera"))
        {
            activity.requestPermissionThen("camera", new EmbeddedFragmentAction(0, this, callBack));
        }
        else
        {
            runOnUiThread(new EmbeddedFragmentAction(1, this, callBack));
        }
    }

    @JavascriptInterface
    @Override public void setPreferredLocation(String locationIdentifier)
    {
        // Unknown identifiers are ignored; otherwise the change runs on the UI thread with the
        // resolved location.
        Location2 location = Location2.findById(locationIdentifier);

        if (location != null)
        {
            Activity activity = (TPMainActivity) getActivity();

            if (activity != null)
            {
                activity.runOnUiThread(new BackgroundTask(this, activity, location, 15));
            }
        }
    }

    @JavascriptInterface
    @Override public void setComplete()
    {
        // Unlike markDocumentAsComplete, these only change the flag and start no follow-up action.
        document.setCompleted(true);
    }

    @JavascriptInterface
    @Override public void setIncomplete()
    {
        document.setCompleted(false);
    }

    /**
     * Enables each item according to the web view's history; items not yet handed in are skipped.
     */
    public final void updateNavigationButtons()
    {
        if (backButton!=null)backButton.setEnabled(webView.canGoBack());
        if (forwardButton!=null)forwardButton.setEnabled(webView.canGoForward());
    }

    /**
     * Prepares the web view and loads the document from its "_D" directory. It must run after
     * onViewCreated has set webView. Dialogs are created only when an activity is attached.
     * JavaScript, file access, DOM storage and hardware layers are enabled, and mixed content is
     * always allowed. This fragment serves as web client delegate, chrome client delegate and the
     * bridge named "JavaScriptInterface", which the requestFormData script calls and the
     * http/https link branch removes.
     */
    public final void loadDocumentContent(String documentPath)
    {
        mainActivity = (TPMainActivity) getActivity();

        if (mainActivity != null)
        {
            printDialog =  new DocumentSettings(mainActivity);
            documentTitle = "";
            waitDialog = new ProgressDialog(mainActivity);
            waitDialog.setMessage(mainActivity.getString(R.string.jreader_dialog_wait));
            waitDialog.setCancelable(false);
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        AppContext webClient = new AppContext(this);
        webView.setWebViewClient(webClient);
        ChromeClientForwarder chromeClient = new ChromeClientForwarder(this);
        webView.setWebChromeClient(chromeClient);
        // Removing or renaming this interface breaks every bridge call, including the form round
        // trip.
        webView.addJavascriptInterface(this, "JavaScriptInterface");

        if (document instanceof TPEmbeddedDocument)
        {
            // An existing directory is reused as it is; the package is copied only when the
            // directory is missing.
            documentDirectory = documentPath + "_D";

            if (!new File(documentDirectory).exists())
                copyFileToDocumentDir(documentPath);

            // environment.js is written before the page loads so its scripts can read it during
            // loading.
            writeEnvironmentScript(documentDirectory);

            try
            {
                String documentJsonPath = documentDirectory + "/document.json";
                File file = new File(documentJsonPath);
                String content = AppPaths.readText(file);
                JSONObject metaDoc = new JSONObject(content);

                // Navigation is suppressed when either key asks for it. For example,
                // {"embedded_document_suppress_navigation":1} suppresses it even without
                // "suppressNavigation".
                navigationSuppressed = metaDoc.optBoolean("suppressNavigation", false);

                if (!navigationSuppressed)
                {
                    navigationSuppressed = (metaDoc.optInt("embedded_document_suppress_navigation", 0) != 0);
                }

                // A missing "filename" throws JSONException, which is logged, and nothing is
                // loaded.
                String sceneFilePath = metaDoc.getString("filename");
                File sceneFile = new File(documentDirectory, sceneFilePath);

                if (sceneFile.exists())
                {
                    // platform.js is rewritten before each load so the page knows the renderer and
                    // that submit and set_preferred_location are supported; it is written only
                    // when the page file exists.
                    AppPaths.writeText(new File(documentDirectory, "platform.js"),
                            "var Platform = { 'renderer': 'android',\n  'platform': 'android',\n  'features': {\n    'submit': 1,\n    'set_preferred_location': 1\n  }\n};\n");
                    webView.loadUrl("file:///" + sceneFile.getAbsolutePath());
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            documentDirectory = documentPath + "_D";

            if (!new File(documentDirectory).exists())
                copyFileToDocumentDir(documentPath);

            writeEnvironmentScript(documentDirectory);
            // Other documents always load form.html and take their field list from form.json in
            // the same directory.
            String formHtmlFilePath = documentDirectory + "/form.html";
            File htmlFileUri = new File(formHtmlFilePath);

            if (htmlFileUri.exists())
            {
                AppPaths.writeText(new File(documentDirectory, "platform.js"),
                        "var Platform = { 'renderer': 'android',\n  'platform': 'android',\n  'features': {\n    'submit': 1,\n    'set_preferred_location': 1\n  }\n};\n");
                webView.loadUrl("file:///" + htmlFileUri.getAbsolutePath());
            }

            String formJsonPath = documentDirectory + "/form.json";

            FormModel formModel = new FormModel();
            formModel.fields = new ArrayList<>();

            try
            {
                File file = new File(formJsonPath);
                String formContent = AppPaths.readText(file);
                JSONObject formDoc = new JSONObject(formContent);

                String fontSize = formDoc.optString("font_size");

                // the font size is only validated here, its value is not kept
                Float.parseFloat(fontSize.length()>0 && !fontSize.equals("null") ? formDoc.optString("font_size") : "14.0");

                formModel.fields = new ArrayList<>();
                JSONArray fieldsArray = formDoc.getJSONArray("fields");
                json.JsonSerializer json = new json.JsonSerializer();

                // Fields are appended in array order; a JSON error partway through stops the loop
                // and keeps the fields already added.
                for (int i = 0; i < fieldsArray.length(); i++)
                {
                    JSONObject field = fieldsArray.getJSONObject(i);
                    TPFormField formFiled = (TPFormField) json.b(TPFormField.class, field.toString());
                    formModel.fields.add(formFiled);
                }
            }
            catch (JSONException | NumberFormatException e)
            {
                e.printStackTrace();
            }

            // Assigned even after a parse error, so formModel is never null for these documents
            // and receiveFormJsonString decides by field count.
            this.formModel = formModel;
        }
    }
}
