/*
 * Handles touches in one of two ways, picked by kind: kind 0 dismisses the edit toolbar's popup if
 * it is showing, and any other kind hit-tests the graphics on a GraphicOverlay and passes the
 * touched item's text to the overlay's callback. target is cast to EditToolbar or GraphicOverlay
 * according to kind, so each listener must be built with a matching pair.
 */
package app.figure;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.zalnolin.touchpoint.fragments.StringResultCallback;
import com.google.mlkit.vision.demo.GraphicOverlay;

import detection.DetectedItem;
import overlay.ClickableGraphic;
import overlay.OverlayGraphic;
import vision.LinkInfo;
import vision.TextInfo;

import java.util.ArrayList;

public final class OverlayTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public OverlayTouchListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (kind) {
            case 0:
                PopupWindow popup = ((EditToolbar) target).popup;
                if (popup != null && popup.isShowing()) {
                    ((EditToolbar) target).popup.dismiss();
                    // Both paths return false, so dismissing the popup does not consume the touch
                    // and the view still handles it normally.
                    return false;
                }
                return false;
            default:
                GraphicOverlay overlay = (GraphicOverlay) target;
                float x = event.getX();
                float y = event.getY();
                // Holding the overlay's lock keeps the graphics list from changing while it is
                // iterated.
                synchronized (overlay.lock) {
                    // report the text of the first clickable graphic under the touch point
                    for (OverlayGraphic graphic : (ArrayList<OverlayGraphic>) overlay.graphics) {
                        if (graphic instanceof ClickableGraphic) {
                            ClickableGraphic clickable = (ClickableGraphic) graphic;
                            if (clickable.contains(x, y)) {
                                // Only the first matching graphic in list order is reported. An
                                // item of kind 0 carries TextInfo, and every other kind is read as
                                // LinkInfo.
                                DetectedItem item = (DetectedItem) clickable.info.data;
                                String text;
                                switch (item.kind) {
                                    case 0:
                                        text = ((TextInfo) item.value).text;
                                        break;
                                    default:
                                        text = ((LinkInfo) item.value).text;
                                        break;
                                }
                                // With no callback set, the hit still consumes the touch but no
                                // text is delivered.
                                StringResultCallback callback = overlay.callback;
                                if (callback != null) {
                                    callback.onResult(text);
                                }
                                // Reports a click for the hit and returns true so the touch is
                                // consumed.
                                view.performClick();
                                return true;
                            }
                        }
                    }
                }
                // A miss also reports a click but returns false, so the event keeps propagating.
                view.performClick();
                return false;
        }
    }
}
