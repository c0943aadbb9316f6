/*
 * Decides once, during class initialization, which device-specific workarounds apply by matching
 * the build's device name, brand and model. It bundles the matching quirk objects into one shared
 * static holder.
 */
package app.quirks;

import android.os.Build;

import java.util.ArrayList;
import java.util.Locale;

import app.shared.util.NotificationParams;
import compat.HuaweiHonorQuirk;

/**
 * Device-specific logic.
 */
public abstract class DeviceQuirks {

  public static final NotificationParams quirks;

  static {
    ArrayList<Object> apiImpl = new ArrayList<>(2);
    if (DeviceNameQuirk.devices.contains(Build.DEVICE.toLowerCase(Locale.getDefault()))) {
      apiImpl.add(new DeviceNameQuirk());
    }
    // Both comparisons ignore case, and each brand must pair with its own model.
    if ("HUAWEI".equalsIgnoreCase(Build.BRAND) && "SNE-LX1".equalsIgnoreCase(Build.MODEL)
        || "HONOR".equalsIgnoreCase(Build.BRAND) && "STK-LX1".equalsIgnoreCase(Build.MODEL)) {
      apiImpl.add(new HuaweiHonorQuirk());
    }
    quirks = new NotificationParams(apiImpl);
  }
}
