package remote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A request sent to a Play services service: a bundle of arguments.
 */
public final class RemoteRequest implements Parcelable {
    public final android.os.Bundle arguments;

    public RemoteRequest(android.os.Bundle arguments) {
        this.arguments = arguments;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeBundle(arguments);
    }
}
