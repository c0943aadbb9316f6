package binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the Play services binder proxy base: a remote binder and its interface descriptor.
 * The R8 names x() (obtain) and i() (transact with reply) sit beside the readable ones.
 */
public class BinderProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    public BinderProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public Parcel obtainParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    public Parcel x() {
        return obtainParcel();
    }

    /** Sends the call; the caller reads and recycles the reply. */
    public Parcel transactForReply(Parcel data, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    public Parcel i(Parcel data, int code) throws RemoteException {
        return transactForReply(data, code);
    }

    public void transactVoid(Parcel data, int code) throws RemoteException {
        transactForReply(data, code).recycle();
    }

    public void transact(Parcel data, int code) throws RemoteException {
        transactVoid(data, code);
    }

    /** A one-way call; a failed send is rethrown unchecked (h1_2). */
    public void transactOneway(Parcel data, int code) {
        try {
            remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            throw new com.google.crypto.tink.shaded.protobuf.h1_2(e);
        } finally {
            data.recycle();
        }
    }
}
