package l4;

import android.os.IBinder;

import ipc.DelegateProxy;

/**
 * R8 name of the marker delegate's asInterface: z(binder).
 */
public final class b_2 {
    private b_2() {
    }

    public static c_2 z(IBinder binder) {
        return binder == null ? null : new DelegateProxy(binder);
    }
}
