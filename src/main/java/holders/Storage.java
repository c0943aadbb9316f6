package holders;

import com.zalnolin.touchpoint.fragments.TPEmbeddedDocumentFragment;
import com.zalnolin.touchpoint.model.actionbar.ActionBarListener;

import androidx.fragment.app.FragmentActivity;

import app.push.TaskRunnable;

/**
 * A holder R8 merged from small classes, picked by kind.
 * Kind 12: the activity a kill-switch check reports to (target is the FMSFragmentActivity;
 * TaskDispatcher 23 shows the result on it).
 * Kind 14: hears whether saving a preferred location from an embedded document worked (target is
 * the TPEmbeddedDocumentFragment); on success the document is loaded again (TaskRunnable 2).
 * Kind 13: a PreviewView's surface provider (target is the PreviewView); requests are answered on
 * the main thread (TaskDispatcher 14) with the view as the surface.
 */
public final class Storage implements ActionBarListener, camera.StorageHolder {
    public final int kind;
    public final Object target;

    public Storage(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onActionBarShown() {
        if (kind == 14) {
            FragmentActivity activity = ((TPEmbeddedDocumentFragment) target).getActivity();
            if (activity != null) {
                activity.runOnUiThread(new TaskRunnable(2, this));
            }
        }
    }

    @Override
    public void onActionBarHidden() {
        // A failed save leaves the document as it is.
    }

    @Override
    public void onSurfaceRequested(camera.PreviewSurfaceRequest request) {
        androidx.camera.view.PreviewView view = (androidx.camera.view.PreviewView) target;
        if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
            androidx.core.content.ContextCompat.getMainExecutor(view.getContext())
                    .execute(new app.dispatch.TaskDispatcher(this, 14, request));
            return;
        }
        request.provideSurface(view::showFrame);
    }
}
