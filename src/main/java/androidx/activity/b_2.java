package androidx.activity;

import androidx.emoji2.text.r_2;

import app.core.AppLog;
import app.core.FMSApplication;
import app.dialog.ClickHandler;
import app.dialog.FMSFragment;
import app.dialog.NavigationController;
import app.reader.ReaderTimerTask;

import billing.HandlerTask;

import com.zalnolin.fmslib.ui.FMSPromptForFeedbackActivity;
import com.zalnolin.fmslib.ui.FMSSegmentedControl;
import com.zalnolin.jreader.activity.PdfReaderActivity;
import com.zalnolin.touchpoint.fragments.KnowledgeCategoryFragment;

/**
 * App code under an AndroidX name: R8 merged several small runnables, picked by kind.
 * 16 background check after a pause, 19 toolbar state of a re-shown top fragment, 20 navigation
 * bar update after a push, 21 feedback sent, 22 momentary segment reset, 23 PDF page state after a
 * configuration change, 24 PDF buttons hide, 26 PDF toolbar hide.
 */
public final class b_2 implements Runnable {
    public final int kind;
    public final Object target;

    public b_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 16: {
                // Mirrors FMSActivity.onResume: 400 means no activity resumed since the pause.
                FMSApplication app = (FMSApplication) target;
                int importance = app.getAppImportance();
                if (importance == 400 && importance != app.startupCount) {
                    AppLog.info("APPLICATION IN STATE: IMPORTANCE_BACKGROUND");
                    app.startupCount = importance;
                }
                return;
            }
            case 19: {
                FMSFragment controller = (FMSFragment) target;
                NavigationController navigationController = controller.getNavigationController();
                if (navigationController != null) {
                    navigationController.runChromeAnimation(controller instanceof KnowledgeCategoryFragment, false);
                }
                return;
            }
            case 20:
                ((NavigationController) target).updateNavigationBar();
                return;
            case 21:
                ((FMSPromptForFeedbackActivity) target).finish();
                return;
            case 22:
                ((FMSSegmentedControl) ((ClickHandler) target).payload).setSelectedSegmentIndex(-1);
                return;
            case 23:
                ((PdfReaderActivity) target).syncPageState();
                return;
            case 24:
                ((ReaderTimerTask) target).activity.hideButtons();
                return;
            default:
                ((r_2) ((HandlerTask) target).host).hide();
                return;
        }
    }
}
