package app.quirks;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Device quirk: the camera list these devices report is incomplete (lowercased Build.DEVICE names).
 */
public final class DeviceNameQuirk implements camera.DeviceQuirk {
    public static final Set<String> devices =
            new HashSet<>(Arrays.asList("a5y17lte", "tb-8704x", "a7y17lte", "on7xelte", "j7xelte"));
}
