/*
 * ViewModel that keeps an ObjectList of items. When cleared, it passes the first item, if any, to
 * MediaUtils.check, then nulls every used slot and resets the size to zero.
 */
package app.viewmodel;

import android.support.v4.media.MediaUtils;

import androidx.lifecycle.ViewModel;

import provider.FixedFactory;
import util.ObjectList;

public final class FigureViewModel extends ViewModel {
    public static final FixedFactory FACTORY = new FixedFactory(1);
    public final ObjectList items = new ObjectList();

    @Override
    public final void onCleared() {
        ObjectList items = this.items;
        int size = items.size;
        if (size > 0) {
            MediaUtils.check(items.values[0]);
        }
        Object[] values = items.values;
        for (int i = 0; i < size; i++) {
            values[i] = null;
        }
        items.size = 0;
    }
}
