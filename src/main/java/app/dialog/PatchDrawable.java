package app.dialog;

import android.graphics.NinePatch;
import android.graphics.drawable.NinePatchDrawable;

/**
 * A nine-patch drawable.
 */
public final class PatchDrawable extends NinePatchDrawable
{
	/**
	 * @param patch the nine-patch.
	 */
	public PatchDrawable(NinePatch patch)
	{
		// Only passes the patch through and adds no behavior.
		super(patch);
	}
}
