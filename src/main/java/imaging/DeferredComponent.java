/*
 * Builds a component on request from a container: the kind fixed at construction decides how. Kind
 * 0 reads one value from the Android Context in the container and pairs it with the stored name in
 * an a_2. The value is the target SDK, the min SDK, a device form-factor string or the installer
 * package, chosen by a selector on the source. Any other kind runs the factory of the wrapped
 * q5.b_2 inside a trace section named after the stored name.
 */
package imaging;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Trace;

import com.google.firebase.FirebaseCommonRegistrar;

import i.z3_2;

import q5.f_2;

import r5.i_2;

public final class DeferredComponent implements f_2 {
    /**
     * Zero selects the context-reading branch; every other value delegates to the source's own
     * factory.
     */
    public final int kind;
    public final String name;
    public final Object source;


    public DeferredComponent(int kind, Object source, String name) {
        this.kind = kind;
        this.name = name;
        this.source = source;
    }

    @Override
    public final Object d(z3_2 componentContainer) {
        int kind = this.kind;
        Object source = this.source;
        String name = this.name;


        switch (kind){
            case 0:
                // The source is cast to e_2 and then to i_2, and its D field picks the value: 18
                // target SDK, 19 min SDK, 20 form factor, anything else the installer.
                e_2 appContext = (e_2) source;
                Context appContext1 = (Context) componentContainer.a(Context.class);
                switch (((i_2)appContext).D) {
                    case 18:
                        ApplicationInfo appcontext = appContext1.getApplicationInfo();
                        // A null ApplicationInfo yields an empty string rather than failing.
                        return new a_2(name, appcontext != null ? String.valueOf(appcontext.targetSdkVersion) : "");
                    case 19:
                        ApplicationInfo appcontext1 = appContext1.getApplicationInfo();
                        return new a_2(name, appcontext1 != null ? String.valueOf(appcontext1.minSdkVersion) : "");
                    case 20:
                        int i = Build.VERSION.SDK_INT;
                        String string = "";
                        // The features are tested in order and the first match wins, so a device
                        // reporting both tv and watch gets "tv"; "embedded" is only tested on API
                        // 26 and above, and with no match the value stays empty.
                        if (appContext1.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                            string = "tv";
                        } else if (appContext1.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                            string = "watch";
                        } else if (appContext1.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                            string = "auto";
                        } else {
                            if (i >= 26) {
                                if (appContext1.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                                    string = "embedded";
                                }
                            }
                        }
                        return new a_2(name, string);
                    default:
                        String installerPackageName = appContext1.getPackageManager().getInstallerPackageName(appContext1.getPackageName());
                        // With no recorded installer the value is an empty string; otherwise the
                        // name passes through FirebaseCommonRegistrar.a.
                        return new a_2(name, installerPackageName != null ? FirebaseCommonRegistrar.a(installerPackageName) : "");
                }
            default:
                q5.b_2 component = (q5.b_2) source;
                try {
                    // The finally block ends the section even when the factory throws, keeping
                    // begin and end balanced on this thread.
                    Trace.beginSection(name);
                    return component.f.d(componentContainer);
                } finally {
                    Trace.endSection();
                }
        }
    }
}
