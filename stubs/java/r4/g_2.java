package r4;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the Play services sign-in service proxy under its R8 name: z sends a one-way call.
 */
public final class g_2 extends binder.BinderProxy {
    public g_2(IBinder remote) {
        super(remote, "com.google.android.gms.signin.internal.ISignInService");
    }

    public void z(Parcel data, int code) throws RemoteException {
        try {
            remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}
