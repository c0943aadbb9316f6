package layout;

import java.util.ArrayList;
import java.util.List;

/**
 * A position of a run that resolves once its targets are known (the analyzer's DependencyNode).
 */
public class Anchor implements LayoutComponent {
    public final LayoutWidget run;
    public boolean resolved = false;
    public int value;
    public int mMargin;
    public int mMultiplier = 1;
    public Dimension mValueDimension = null;
    public final List<LayoutComponent> mDependents = new ArrayList<>();
    public final List<Anchor> mTarget = new ArrayList<>();

    public Anchor(LayoutWidget run) {
        this.run = run;
    }

    public void resolve(int value) {
        if (resolved) {
            return;
        }
        this.resolved = true;
        this.value = value;
        for (LayoutComponent dependent : mDependents) {
            dependent.update(dependent);
        }
    }

    /** Resolves from the targets once they all are resolved. */
    @Override
    public void update(LayoutComponent node) {
        for (Anchor target : mTarget) {
            if (!target.resolved) {
                return;
            }
        }
        if (!mTarget.isEmpty() && mValueDimension == null) {
            resolve(mTarget.get(0).value + mMargin);
        }
    }
}
