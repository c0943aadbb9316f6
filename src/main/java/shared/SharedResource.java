package shared;

/**
 * A resource shared by detectors of one kind (ML Kit ModelResource): loaded on first use.
 */
public abstract class SharedResource {
    public final int type;

    public SharedResource(int type) {
        this.type = type;
    }
}
