package dynamic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for the in-process object wrapper binder.
 */
public final class ObjectWrapperStub extends Binder implements ObjectWrapper {
    public static final String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";
    private final Object value;

    public ObjectWrapperStub(Object value) {
        this.value = value;
        attachInterface(this, DESCRIPTOR);
    }

    public static ObjectWrapper asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        // A remote binder gives null here; an AIDL stub would return a proxy.
        return local instanceof ObjectWrapper ? (ObjectWrapper) local : null;
    }

    @Override
    public Object unwrap() {
        return value;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
