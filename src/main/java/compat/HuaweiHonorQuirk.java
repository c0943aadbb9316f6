package compat;

/**
 * Device quirk: the capture rotation option is not honoured on these HUAWEI/HONOR models.
 */
public final class HuaweiHonorQuirk implements camera.DeviceQuirk {
}
