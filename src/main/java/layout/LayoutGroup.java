package layout;

import java.util.ArrayList;

/**
 * Runs laid out together along one axis.
 */
public final class LayoutGroup {
    public final ArrayList<LayoutWidget> runs = new ArrayList<>();
}
