package shadows;

import android.app.AppComponentFactory;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the moment a device makes a manifest receiver: when a broadcast for it arrives,
 * long after the Application's onCreate, and anew for each broadcast. Robolectric makes every
 * manifest receiver while it creates the Application, before onCreate; this hands it a receiver
 * that makes the real one when a broadcast arrives.
 */
@Implements(AppComponentFactory.class)
public class ShadowAppComponentFactory {

    @Implementation
    protected BroadcastReceiver instantiateReceiver(ClassLoader loader, String className, Intent intent) {
        return new OnArrival(loader, className);
    }

    static final class OnArrival extends BroadcastReceiver {
        private final ClassLoader loader;
        private final String className;

        OnArrival(ClassLoader loader, String className) {
            this.loader = loader;
            this.className = className;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            BroadcastReceiver receiver;
            try {
                receiver = (BroadcastReceiver) loader.loadClass(className).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            receiver.onReceive(context, intent);
        }
    }
}
