package camera;

/**
 * Stand-in for CameraX Quirk (CameraX is not served): marks a device-specific workaround.
 */
public interface DeviceQuirk {
}
