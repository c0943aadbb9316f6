/*
 * Holds four untyped arguments and implements several callback interfaces, each of which casts the
 * arguments to its own types. One method reads every row of a raw SQL query from an event store,
 * one schedules image analysis on an executor, and one shows an alert for socket errors during a
 * download. The caller must pass arguments that match the interface through which the object will
 * be used, or the casts throw ClassCastException.
 */
package app.camera.analysis;

import android.database.sqlite.SQLiteDatabase;

import androidx.fragment.app.FragmentActivity;

import com.zalnolin.touchpoint.fragments.DownloadButtonTask;
import com.zalnolin.touchpoint.fragments.DownloadFragment;
import com.zalnolin.touchpoint.model.Asset;
import com.google.android.gms.internal.play_billing.s2_2;

import java.net.SocketException;
import java.util.Map;
import java.util.concurrent.Executor;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import androidx.concurrent.futures.CallbackToFutureAdapter.Resolver;
import app.core.ErrorListener;
import app.dialog.DispatchAction;
import app.dialog.ToolbarButton;
import app.downloads.DataHolder;
import codec.Encoding;
import app.feedback.FeedbackCallback;
import metrics.EventSnapshot;
import persistence.EventStore;
import persistence.StoreFunction;
import app.background.DialogHelper;

import org.sccm.mobl.R;

public final class CallbackAdapter implements Resolver, FeedbackCallback, StoreFunction, ErrorListener {
    /**
     * What f$0 to f$3 hold depends on which method is called; each method's casts show the
     * expected types.
     */
    public final Object f$0;
    public final Object f$1;
    public final Object f$2;
    public final Object f$3;

    public CallbackAdapter(Object obj, Object obj2, Object obj3, Object obj4) {
        this.f$0 = obj;
        this.f$1 = obj2;
        this.f$2 = obj3;
        this.f$3 = obj4;
    }

    @Override // app.store.StoreFunction
    public final Object apply(Object obj) {
        // Here the slots hold the store, the SQL text, a map and a data holder, and the argument
        // is the open database.
        EventStore eventStore = (EventStore) this.f$0;
        String str = (String) this.f$1;
        Map map = (Map) this.f$2;
        DataHolder dataHolder = (DataHolder) this.f$3;
        Encoding encoding = EventStore.DEFAULT_ENCODING;
        eventStore.getClass();
        // The query runs with no selection arguments, so str must be complete SQL; the cursor's
        // rows are read by EventStore.readAll with a DispatchAction built from the store, map and
        // holder.
        return (EventSnapshot) EventStore.readAll(((SQLiteDatabase) obj).rawQuery(str, new String[0]), new DispatchAction(eventStore, map, dataHolder, 10));
    }

    @Override // app.concurrent.Resolver
    public final String attachCompleter(Completer completer) {
        // The slots hold analyzer, executor, image and consumer, in the order startAnalysis passes
        // them.
        BaseImageAnalyzer baseImageAnalyzer = (BaseImageAnalyzer) this.f$0;
        Executor executor = (Executor) this.f$1;
        ImageProxy imageProxy = (ImageProxy) this.f$2;
        ImageAnalysisConsumer imageAnalysisConsumer = (ImageAnalysisConsumer) this.f$3;
        baseImageAnalyzer.getClass();
        // Only schedules the work; the TaskRunner with selector 0 completes the completer later,
        // on the executor thread.
        executor.execute(new TaskRunner(baseImageAnalyzer, imageProxy, imageAnalysisConsumer, completer, 0));
        // The returned string serves the androidx future adapter as a debug label for the future.
        return "analyzeImage";
    }

    @Override // app.core.ErrorListener
    public final void onError(Exception exc) {
        FragmentActivity activity = (FragmentActivity) this.f$0;
        DownloadFragment downloadFragment = (DownloadFragment) this.f$1;
        Asset asset = (Asset) this.f$2;
        ToolbarButton toolbarButton = (ToolbarButton) this.f$3;
        int i = DownloadFragment.DEFAULT_INT;
        s2_2.f(downloadFragment, "this$0");
        s2_2.f(toolbarButton, "$button");
        // Only socket errors show the alert, whose button action is a DownloadButtonTask built
        // from the fragment, asset and button; any other exception is ignored here.
        if (exc instanceof SocketException) {
            DialogHelper.showAlert(activity, downloadFragment.W(R.string.tp_error_play_title), downloadFragment.W(R.string.tp_error_play_connection), downloadFragment.W(R.string.dialog_button_ok), new DownloadButtonTask(downloadFragment, asset, toolbarButton, 2));
        }
    }
}
