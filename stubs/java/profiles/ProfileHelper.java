package profiles;

/**
 * Stand-in for CameraX CamcorderProfileHelper (CameraX is not served); the code calls none of its
 * members.
 */
public final class ProfileHelper {
}
