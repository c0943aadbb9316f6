package s4;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;

/**
 * R8 name of MarkerOptions: D position, E title, F snippet, G icon, H/I anchor, K draggable,
 * L flat, M rotation, N/O info-window anchor, P alpha, R z-index, T marker type (1 advanced).
 */
public final class d_2 implements Parcelable {
    public LatLng D;
    public String E;
    public String F;
    public BitmapDescriptor G;
    /**
     * The anchor starts at 0, 0 here, whereas MarkerOptions starts it at 0.5, 1.0, the bottom
     * centre of the icon.
     */
    public float H;
    public float I;
    public boolean K;
    public boolean L;
    public float M;
    public float N;
    public float O;
    public float P = 1.0f;
    public int R;
    public int T;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeDouble(D.latitude);
        out.writeDouble(D.longitude);
        out.writeString(E);
        out.writeString(F);
        out.writeInt(G == null ? 0 : G.resourceId);
        out.writeFloatArray(new float[] {H, I, M, N, O, P});
        out.writeInt(K ? 1 : 0);
        out.writeInt(L ? 1 : 0);
        out.writeInt(R);
        out.writeInt(T);
    }

    public static d_2 read(Parcel in) {
        d_2 options = new d_2();
        options.D = new LatLng(in.readDouble(), in.readDouble());
        options.E = in.readString();
        options.F = in.readString();
        int icon = in.readInt();
        options.G = icon == 0 ? null : new BitmapDescriptor(icon);
        float[] values = in.createFloatArray();
        options.H = values[0];
        options.I = values[1];
        options.M = values[2];
        options.N = values[3];
        options.O = values[4];
        options.P = values[5];
        options.K = in.readInt() == 1;
        options.L = in.readInt() == 1;
        options.R = in.readInt();
        options.T = in.readInt();
        return options;
    }

    public static final Creator<d_2> CREATOR = new Creator<d_2>() {
        @Override
        public d_2 createFromParcel(Parcel in) {
            return read(in);
        }

        @Override
        public d_2[] newArray(int size) {
            return new d_2[size];
        }
    };
}
