/*
 * Runs one of several unrelated tasks as a Runnable, chosen by the int selector passed last to the
 * constructor, with four untyped argument slots that each case casts to its own types. Case 0
 * delivers an image to an analysis consumer and completes a future, and case 1 releases a preview
 * surface and clears matching view fields. Cases 2 to 7 send feedback, show dialogs, handle a
 * login-link reply, act on document commands and set a title, and any other selector schedules a
 * transport event. Callers must pass arguments in the order and types the chosen case casts, or
 * run throws ClassCastException.
 */
package app.camera.analysis;

import android.app.Activity;
import android.net.Uri;
import android.view.Surface;

import androidx.camera.view.p_2;

import com.zalnolin.fmslib.net.feedback.FMSFeedback;
import com.zalnolin.fmslib.net.feedback.FMSFeedbackSessionController;
import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonResponsePayload;
import com.zalnolin.fmslib.ui.FMSPromptForFeedbackActivity;
import com.zalnolin.fmslib.ui.FMSTextView;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.AuthenticationFragment;
import com.zalnolin.touchpoint.fragments.DocumentDetailFragment;
import com.zalnolin.touchpoint.fragments.LoginLinkCallback;
import com.google.crypto.tink.shaded.protobuf.h1_2;

import java.util.Collection;
import java.util.logging.Logger;

import app.backend.DecoratingBackend;
import app.background.DialogHelper;
import app.background.FragmentPresenter;
import app.background.TaggedCallback;
import app.callbacks.ScheduleCallback;
import app.camera.impl.TagBundle;
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import app.core.FeedbackOption;
import app.dialog.BarItem;
import app.dialog.DispatchAction;
import app.dialog.DispatchAdapter;
import app.dialog.NavigationController;
import app.dialog.FMSActivity;
import app.dialog.StyledAlertDialog;
import app.feedback.FeedbackCallback;
import app.listenable.FutureResult;
import app.logging.CameraLog;
import app.scheduling.EventScheduler;
import persistence.EventStore;
import app.touchpoint.document.TouchpointDocument;
import transport.TransportBackend;
import app.transport.TransportContext;
import app.transport.EventRecord;

import org.sccm.mobl.Application;
import org.sccm.mobl.R;

public final class TaskRunner implements Runnable {
    /**
     * Selects the case in run; any value outside 0 to 7 takes the default branch.
     */
    public final int $r8$classId;
    public final Object f$0;
    public final Object f$1;
    public final Object f$2;
    public final Object f$3;

    public TaskRunner(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.$r8$classId = i;
        this.f$0 = obj;
        this.f$1 = obj2;
        this.f$2 = obj3;
        this.f$3 = obj4;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.$r8$classId) {
            case 0:
                BaseImageAnalyzer baseImageAnalyzer = (BaseImageAnalyzer) this.f$0;
                ImageProxy imageProxy = (ImageProxy) this.f$1;
                ImageAnalysisConsumer imageAnalysisConsumer = (ImageAnalysisConsumer) this.f$2;
                Completer completer = (Completer) this.f$3;
                // active is read without the analyzer's lock at run time, so an analyzer made
                // inactive after this task was scheduled still fails this delivery.
                if (baseImageAnalyzer.active) {
                    TagBundle tags = imageProxy.getImageInfo().getTags();
                    long timestamp = imageProxy.getImageInfo().getTimestamp();
                    int i = baseImageAnalyzer.rotationDegrees;
                    // Tags and timestamp come from the incoming image, but rotation is read now
                    // from the volatile field, so the consumer sees the rotation current at
                    // delivery, not at arrival.
                    ImageInfoImpl imageInfoImpl = new ImageInfoImpl(tags, timestamp, i);
                    // The consumer receives a wrapper carrying the new image info, and the future
                    // is completed only after the consumer's analyze returns.
                    imageAnalysisConsumer.analyze(new SettableImageProxy(imageProxy, imageInfoImpl));
                    completer.set(null);
                    return;
                }
                // The future fails instead of completing, so anyone waiting on it learns the
                // analysis was detached.
                completer.setException(new h1_2("ImageAnalysis is detached"));
                return;
            case 1:
                p_2 view = (p_2) this.f$0;
                Surface surface = (Surface) this.f$1;
                FutureResult future = (FutureResult) this.f$2;
                camera.PreviewSurfaceRequest surfaceRequest = (camera.PreviewSurfaceRequest) this.f$3;
                view.getClass();
                CameraLog.debug("TextureViewImpl", "Safe to release surface.", null);
                // Cleanup runs in this order: the stored DispatchAction's session first, then the
                // surface, then the stored references.
                DispatchAction dispatchAction = view.k;
                if (dispatchAction != null) {
                    dispatchAction.releaseSession();
                    view.k = null;
                }
                surface.release();
                // Fields are cleared only when they still hold the same future and request this
                // task was built with, so replacements set in the meantime stay in place.
                if (view.f == future) {
                    view.f = null;
                }
                if (view.g == surfaceRequest) {
                    view.g = null;
                    return;
                }
                return;
            case 2:
                // Sends the feedback on this runner's thread, passing the controller, a
                // collection, the feedback and the callback.
                FMSFeedbackSessionController.runSendFeedbackRequest((FMSFeedbackSessionController) this.f$0, (Collection) this.f$1, (FMSFeedback) this.f$2, (FeedbackCallback) this.f$3);
                return;
            case 3:
                FMSPromptForFeedbackActivity fMSPromptForFeedbackActivity = (FMSPromptForFeedbackActivity) this.f$0;
                FMSWebserviceCommonResponsePayload fMSWebserviceCommonResponsePayload = (FMSWebserviceCommonResponsePayload) this.f$1;
                FMSFeedback fMSFeedback = (FMSFeedback) this.f$2;
                FeedbackOption feedbackOption = (FeedbackOption) this.f$3;
                int i2 = FMSPromptForFeedbackActivity.defaultState;
                fMSPromptForFeedbackActivity.getClass();
                // The dialog is built from the payload's error type and description.
                StyledAlertDialog styledAlertDialog = new StyledAlertDialog(fMSPromptForFeedbackActivity, fMSWebserviceCommonResponsePayload.error.type, fMSWebserviceCommonResponsePayload.error.description, 3);
                // Retry runs a DispatchAction holding the activity, feedback and chosen option,
                // and Cancel runs a DispatchAdapter over the activity.
                styledAlertDialog.addAction(new BarItem(R.string.fms_retry, 1, new DispatchAction(fMSPromptForFeedbackActivity, fMSFeedback, feedbackOption, 1)));
                styledAlertDialog.addAction(new BarItem(R.string.fms_cancel, 3, new DispatchAdapter(0, fMSPromptForFeedbackActivity)));
                styledAlertDialog.show();
                return;
            case 4:
                FMSActivity screenSizeActivity = (FMSActivity) this.f$0;
                String str = (String) this.f$1;
                String str2 = (String) this.f$2;
                Uri uri = (Uri) this.f$3;
                int i3 = Application.DEFAULT_FLAGS;
                StyledAlertDialog styledAlertDialog2 = new StyledAlertDialog(screenSizeActivity, str, str2, 3);
                // Open runs a TaggedCallback carrying the URI, while Cancel is given no action.
                styledAlertDialog2.addAction(new BarItem(R.string.fms_notifications_open, 1, new TaggedCallback(screenSizeActivity, 1, uri)));
                styledAlertDialog2.addAction(new BarItem(R.string.fms_cancel, 2, null));
                styledAlertDialog2.show();
                return;
            case 5:
                LoginLinkCallback inviteCallback = (LoginLinkCallback) this.f$0;
                FMSWebserviceCommonResponsePayload fMSWebserviceCommonResponsePayload2 = (FMSWebserviceCommonResponsePayload) this.f$1;
                String str3 = (String) this.f$2;
                Activity activity = (Activity) this.f$3;
                inviteCallback.getClass();
                // For the error types create-account and request-invite, the signup email view is
                // filled with the formatted address before branching; any other type shows a
                // failure dialog with the payload's description.
                if (fMSWebserviceCommonResponsePayload2.error.type.equals("create-account") || fMSWebserviceCommonResponsePayload2.error.type.equals("request-invite")) {
                    AuthenticationFragment authenticationFragment = inviteCallback.fragment;
                    FMSTextView fMSTextView = (FMSTextView) authenticationFragment.signupContainer.findViewById(R.id.email3);
                    // If the view is not found in the signup container, setting the text is
                    // skipped.
                    if (fMSTextView != null) {
                        fMSTextView.setText(String.format(authenticationFragment.W(R.string.tp_auth_email_format), str3));
                    }
                    // request-invite opens the invite dialog, while create-account moves to step
                    // 2.
                    if (fMSWebserviceCommonResponsePayload2.error.type.equals("request-invite")) {
                        authenticationFragment.showRequestInviteDialog(fMSWebserviceCommonResponsePayload2);
                        return;
                    } else {
                        authenticationFragment.showStep(2);
                        return;
                    }
                }
                DialogHelper.showWithButton(R.string.fms_ok, 1, null, new StyledAlertDialog(activity, activity.getString(R.string.authorization_get_a_link_failed), fMSWebserviceCommonResponsePayload2.error.description, 3));
                return;
            case 6:
                DocumentDetailFragment documentDetailFragment = (DocumentDetailFragment) this.f$0;
                String str4 = (String) this.f$1;
                TPMainActivity tPMainActivity = (TPMainActivity) this.f$2;
                TouchpointDocument touchpointDocument = (TouchpointDocument) this.f$3;
                int i4 = DocumentDetailFragment.DEFAULT_TYPE;
                NavigationController navigationController = documentDetailFragment.getNavigationController();
                // Without a navigation controller, every command is ignored.
                if (navigationController != null) {
                    // Only continue and close are handled. With continue and a next action of 1,
                    // the runner goes back first and then opens the document; any other
                    // next-action value opens it without going back.
                    if (str4.contentEquals("continue")) {
                        if (documentDetailFragment.document.getNextAction() == 1) {
                            navigationController.handleBackPress(false);
                        }
                        tPMainActivity.openDocument(touchpointDocument, "", null);
                        return;
                    } else if (str4.contentEquals("close")) {
                        // Close passes true to handleBackPress, whereas continue passes false.
                        navigationController.handleBackPress(true);
                        return;
                    } else {
                        return;
                    }
                }
                return;
            case 7:
                DocumentDetailFragment documentDetailFragment2 = (DocumentDetailFragment) this.f$0;
                TPMainActivity tPMainActivity2 = (TPMainActivity) this.f$1;
                String str5 = (String) this.f$2;
                FragmentPresenter fragmentPresenter = (FragmentPresenter) this.f$3;
                int i5 = DocumentDetailFragment.DEFAULT_TYPE;
                documentDetailFragment2.getClass();
                // A boolean resource picks the layout: when true, a two-line title built from the
                // fragment title and str5 is set and the bar refreshed; otherwise str5 becomes the
                // plain title.
                if (tPMainActivity2.getResources().getBoolean(R.bool.tp_use_twoline_title_view)) {
                    fragmentPresenter.customTitleView = tPMainActivity2.createTitleLayout(documentDetailFragment2.title, str5);
                    ((NavigationController) fragmentPresenter.controller).updateNavigationBar();
                } else {
                    fragmentPresenter.setTitle(str5);
                }
                return;
            default:
                EventScheduler eventScheduler = (EventScheduler) this.f$0;
                TransportContext transportContext = (TransportContext) this.f$1;
                ScheduleCallback scheduleCallback = (ScheduleCallback) this.f$2;
                EventRecord transportEvent = (EventRecord) this.f$3;
                Logger logger = EventScheduler.LOGGER;
                eventScheduler.getClass();
                try {
                    // The backend is looked up by the context's backend name.
                    TransportBackend transportBackend = eventScheduler.backendRegistry.get(transportContext.backendName);
                    // An unregistered backend is only logged, and the event is not stored.
                    if (transportBackend == null) {
                        String format = String.format("Transport backend '%s' is not registered", transportContext.backendName);
                        EventScheduler.LOGGER.warning(format);
                        new IllegalArgumentException(format);
                    } else {
                        // The backend decorates the event before it is persisted, and the write
                        // runs inside the store's critical section through a DispatchAction
                        // holding the scheduler, context and decorated event.
                        transportEvent = ((DecoratingBackend) transportBackend).decorate(transportEvent);
                        ((EventStore) eventScheduler.guard).runCriticalSection(new DispatchAction(eventScheduler, transportContext, transportEvent, 6));
                    }
                    scheduleCallback.getClass();
                    return;
                } catch (Exception e) {
                    EventScheduler.LOGGER.warning("Error scheduling event " + e.getMessage());
                    scheduleCallback.getClass();
                    return;
                }
        }
    }
}
