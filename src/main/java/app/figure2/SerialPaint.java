package app.figure2;

import android.graphics.Paint;

import java.io.Serializable;

/*
 Paint that can be kept in Serializable figures.
 */
public final class SerialPaint extends Paint implements Serializable {

    /**
     * Java serialization keeps no Paint state; reading back runs Paint() and gives default
     * settings.
     */
    public SerialPaint() {
        super();
    }

    public SerialPaint(int flags) {
        super(flags);
    }

    public SerialPaint(Paint paint) {
        super(paint);
    }
}
