/*
 * Submits user feedback in three HTTP stages that share one random session identifier per
 * controller: a JSON request to "submit", then one PUT per attachment under "attachment", then a
 * JSON request to "completed". sendFeedback can append the app's log files as attachments, then
 * starts a thread with a TaskRunner. The static runSendFeedbackRequest forwards to
 * sendFeedbackRequest, which performs the stages one after another and blocks until each finishes.
 * At the end it unpacks the callback's captured activity, progress dialog, feedback and option. It
 * hides the dialog and posts a success or failure action to the activity's UI thread.
 */
package com.zalnolin.fmslib.net.feedback;

import android.content.Context;
import android.net.Uri;
import app.common.ApiUrls;

import androidx.activity.b_2;
import androidx.annotation.Keep;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonRequestPayload;
import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonResponsePayload;
import com.zalnolin.fmslib.net.webservice.FMSWebserviceEnvironment;
import com.zalnolin.fmslib.ui.FMSPromptForFeedbackActivity;

import app.core.FMSApplication;
import app.core.FeedbackOption;
import app.core.AppLog;

import app.feedback.FeedbackCallback;

import http.HttpCallExecutor;
import http.HttpClient;
import http.HttpRequest;
import http.MediaTypes;
import http.Response;
import http.ResponseBody;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import json.JsonSerializer;

import util.RequestBodies;

import org.sccm.mobl.R;

import app.camera.analysis.CallbackAdapter;
import app.camera.analysis.TaskRunner;

import web.RequestBuilder;
import ui.HamburgerMenuHelper;

@Keep
public class FMSFeedbackSessionController {

    /**
     * Set once in the constructor and placed in the submit body, the attachment paths and the
     * completed body. Reusing one controller for a second feedback therefore reuses the same
     * identifier.
     */
    private final String sessionIdentifier;
    private final FMSWebserviceEnvironment environment;

    public void sendFeedback(final FMSFeedback feedback,
                             final boolean includesLogs,
                             final FeedbackCallback callFinish) {
        FMSApplication.getInstance();
        // A mutable empty list is passed because the overload may add log attachments to it.
        List<FMSFeedbackAttachment> empty = new ArrayList<>();
        sendFeedback(feedback, empty, includesLogs, callFinish);
    }

    public void sendFeedback(final FMSFeedback feedback,
                             Collection<FMSFeedbackAttachment> attachments,
                             final boolean includesLogs,
                             final FeedbackCallback callFinish) {
        // A null collection is replaced so that log files can be added and the upload loop has
        // something to iterate. A non-null collection is changed in place when logs are included,
        // so it must be modifiable.
        if (attachments == null) {
            attachments = new ArrayList<>();
        }
        if (includesLogs) {
            final Collection<FMSFeedbackAttachment> finalAttachments = attachments;
            SimpleDateFormat dateFormat = AppLog.DATE_FORMAT;
            ArrayList<File> logFiles = new ArrayList<>();
            // Rotated logs come first, with indices from 1 up to getFileCount() - 1, and the
            // current log at index 0 is appended last. Files that do not exist are skipped. For
            // example, a count of 3 yields fmsLog.1, fmsLog.2, then fmsLog.0.
            for (int i = 1; i < AppLog.getFileCount(); i++) {
                File f = new File(FMSApplication.getInstance().getFilesDir(),
                        String.format("FMSLog/fmsLog.%d.txt", i));
                if (f.exists()) {
                    logFiles.add(f);
                }
            }
            File currentLog = new File(FMSApplication.getInstance().getFilesDir(),
                    String.format("FMSLog/fmsLog.%d.txt", 0));
            if (currentLog.exists()) {
                logFiles.add(currentLog);
            }
            for (File file : logFiles) {
                // Each log file becomes an attachment of type "log". That type later becomes one
                // segment of its upload path.
                finalAttachments.add(new FMSFeedbackAttachment("log", file));
            }
            // The blocking HTTP work in sendFeedbackRequest must not run on the calling thread, so
            // it is handed to a new thread.
            new Thread(new TaskRunner(this,
                                      finalAttachments,
                                      feedback,
                                      callFinish, 2)).start();
        } else {
            new Thread(new TaskRunner(this,
                                      attachments,
                                      feedback,
                                      callFinish, 2)).start();
        }
    }

    /** Runs the feedback submission; invoked from the background task. */
    public static void runSendFeedbackRequest(FMSFeedbackSessionController controller,
                                              Collection attachments,
                                              FMSFeedback feedback,
                                              FeedbackCallback callFinish) {
        controller.sendFeedbackRequest(attachments, feedback, callFinish);
    }

    /**
     * Must run off the UI thread because every request blocks. callFinish must be a
     * CallbackAdapter whose four captured fields have the cast types below. These casts sit
     * outside the try block, so a mismatch throws instead of reporting.
     */
    private void sendFeedbackRequest(final Collection<FMSFeedbackAttachment> attachments,
                                     final FMSFeedback feedback,
                                     final FeedbackCallback callFinish) {
        final FMSFeedbackRequest feedbackRequest = new FMSFeedbackRequest();

        feedbackRequest.sessionIdentifier = this.sessionIdentifier;
        feedbackRequest.attachments = attachments;
        // A missing kind is filled with "default" on the caller's own feedback object, so the
        // caller sees the change.
        if (feedback.kind == null) {
            feedback.kind = "default";
        }
        feedbackRequest.feedback = feedback;

        // The request is wrapped in the common payload built from this controller's environment.
        // The completed stage repeats this wrapping.
        FMSWebserviceCommonRequestPayload requestPayload = new
                FMSWebserviceCommonRequestPayload(this.environment);
        requestPayload.request = feedbackRequest;

        final Uri baseURL = baseURL();
        Uri.Builder builder = baseURL.buildUpon();
        builder.appendPath("submit");
        Uri uri = builder.build();

        String url = uri.toString();
        RequestBuilder httpBuilder = new RequestBuilder(11);
        httpBuilder.o(url);
        httpBuilder.g("Accept", "application/json");
        httpBuilder.b("Content-Type", "application/json; charset=UTF-8");
        httpBuilder.b("CONNECTION", "keep-alive");
        httpBuilder.b("X-Accept", "application/json");
        JsonSerializer serial = new JsonSerializer();
        String payload = serial.e(requestPayload);
        httpBuilder.k(RequestBodies.create(MediaTypes.parse("application/json; charset=utf-8"), payload));

        HttpRequest build = httpBuilder.c();

        FMSApplication app = FMSApplication.getInstance();
        HttpClient httpClient = app.getHttpClient();

        // Starts as a failure with the localized unknown-error texts. If an exception occurs, or
        // the submit response does not pass the check below, these texts are what the activity
        // gets.
        FMSWebserviceCommonResponsePayload responseBody =
                new FMSWebserviceCommonResponsePayload();
        responseBody.success = false;
        responseBody.error = new FMSWebserviceCommonResponsePayload.Error();
        Context context = FMSApplication.getInstance();
        responseBody.error.type = context.getString(R.string.fms_feedback_unknown_error_type);
        responseBody.error.details = context.getString(R.string.fms_feedback_unknown_error_details);
        responseBody.error.description = context.getString(
                R.string.fms_feedback_unknown_error_description);

        try
        {
            final Response response = new HttpCallExecutor(httpClient, build).a();
            if (response.c()) {
                // Deserializing the submit response into FMSWebserviceCommonResponsePayload
                // replaces the default. From here the reported success and error come from that
                // parsed payload.
                try (ResponseBody responseBody2 = response.g) {
                    String jsonString = responseBody2.Q();
                    responseBody = (FMSWebserviceCommonResponsePayload) serial.b(
                            FMSWebserviceCommonResponsePayload.class, jsonString);
                }

                // Attachments are uploaded only after the submit response has been accepted. A
                // failed upload is only logged and does not change the reported result.
                for (FMSFeedbackAttachment attachment : attachments) {
                    final File file = attachment.getFile();
                    okhttp3.MediaType octetStream = MediaTypes.parse("application/octet-stream");
                    // A missing file throws. The exception is caught below, which abandons the
                    // remaining uploads and the completed request but keeps the already parsed
                    // result.
                    if (file == null) {
                        throw new NullPointerException("content == null");
                    }
                    okhttp3.RequestBody fileBody = okhttp3.RequestBody.create(file, octetStream);
                    // Each upload path is base plus attachment/<session identifier>/<type>/<id>; a
                    // log file, for example, goes to attachment/<session>/log/<id>.
                    builder = baseURL.buildUpon();
                    builder.appendPath("attachment");
                    builder.appendPath(this.sessionIdentifier);
                    builder.appendPath(attachment.getType());
                    builder.appendPath(attachment.getId());
                    uri = builder.build();

                    url = uri.toString();
                    httpBuilder = new RequestBuilder(11);
                    httpBuilder.j("PUT", fileBody);
                    httpBuilder.o(url);
                    build = httpBuilder.c();
                    final Response response1 = new HttpCallExecutor(httpClient, build).a();
                    if (!response1.c()) {
                        AppLog.info("Error while uploading attachment " + file.getName() + ": " +
                                response1.c);
                    }
                    response1.g.close();
                }
                // The completed request is sent once, after the loop over all attachments, and its
                // response is not examined.
                FMSFeedbackCompletedRequest completedRequest = new FMSFeedbackCompletedRequest();
                completedRequest.sessionIdentifier = this.sessionIdentifier;

                requestPayload = new FMSWebserviceCommonRequestPayload(this.environment);
                requestPayload.request = completedRequest;
                payload = serial.e(requestPayload);

                builder = baseURL.buildUpon();
                builder.appendPath("completed");
                uri = builder.build();

                url = uri.toString();
                httpBuilder = new RequestBuilder(11);
                httpBuilder.o(url);
                httpBuilder.k(RequestBodies.create(MediaTypes.parse("application/json; charset=utf-8"), payload));

                build = httpBuilder.c();
                new HttpCallExecutor(httpClient, build).a().g.close();
            } else {
                response.g.close();
            }
        } catch (Exception e) {
            // Errors are only printed. Execution goes on to the reporting step with whatever
            // responseBody holds at that point.
            e.printStackTrace();
        }

        final FMSWebserviceCommonResponsePayload finalResponseBody = responseBody;
        // The callback is used only as a holder for its captured values; none of its own methods
        // is called here.
        CallbackAdapter adapter = (CallbackAdapter) callFinish;
        FMSPromptForFeedbackActivity activity = (FMSPromptForFeedbackActivity) adapter.f$0;
        HamburgerMenuHelper progressDialog = (HamburgerMenuHelper) adapter.f$1;
        FMSFeedback feedback1 = (FMSFeedback) adapter.f$2;
        FeedbackOption option = (FeedbackOption) adapter.f$3;
        // The dialog is hidden before either outcome. The outcome actions are then posted to the
        // activity's UI thread, because this method runs on the background thread.
        progressDialog.hide();
        if (finalResponseBody.success) {
            activity.runOnUiThread(new b_2(21, activity));
        } else {
            // On failure the activity receives the response payload together with the original
            // feedback and option.
            activity.runOnUiThread(new TaskRunner(
                    activity,
                    finalResponseBody,
                    feedback1,
                    option,
                    3
            ));
        }
    }

    /**
     * Each controller draws a fresh random UUID, so each instance is its own feedback session.
     */
    public FMSFeedbackSessionController(final FMSWebserviceEnvironment environment)
    {
        this.sessionIdentifier = UUID.randomUUID().toString();
        this.environment = environment;
    }

    /**
     * Builds the common base path from an https scheme, a fixed host and the segments
     * miscellaneous, feedback, the application's id and "4". All three stages append their own
     * segments to it.
     */
    private Uri baseURL() {
        FMSApplication app = FMSApplication.getInstance();
        String appId = app.getAppId();

        final Uri.Builder builder = new Uri.Builder();
        builder.scheme("https");
        builder.authority("api.feedback.example");
        builder.appendPath("miscellaneous");
        builder.appendPath("feedback");

        builder.appendPath(appId);
        builder.appendPath("4");
        // The built address goes through ApiUrls.redirect, and whatever that returns becomes the
        // base for every request of the session.
        return ApiUrls.redirect(builder.build());
    }
}
