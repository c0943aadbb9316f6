/*
 * Tagged value whose type is fixed at construction. The rect type holds a Rect, and the boolean
 * type holds whatever is assigned to value.
 */
package app.figure2;

import android.graphics.Rect;

import java.io.Serializable;

/** @noinspection unused*/
public final class Variant implements Serializable {

    public static final int VARIANT_RECT = 0;
    public static final int VARIANT_BOOLEAN = 1;

    public final int type;

    public Object value;

    public Variant(final int left, final int top, final int right, final int bottom) {
        this.type = VARIANT_RECT;
        this.value = new Rect(left, top, right, bottom);
    }

    /**
     * Only VARIANT_BOOLEAN leaves value null. Every other type code gets an empty Rect.
     */
    public Variant(final int type) {

        this.type = type;

        if (type != VARIANT_BOOLEAN) {
            this.value = new Rect();
        }
    }

    @Override
    public final String toString() {
        switch(this.type) {
            case VARIANT_BOOLEAN :
                // Gives "null" until a value is assigned.
                return String.valueOf(value);
            case VARIANT_RECT :
            default:
                // Object.toString gives the class name and hash code, not the Rect contents.
                return super.toString();
        }
    }
}
