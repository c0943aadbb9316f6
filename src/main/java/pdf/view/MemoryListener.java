/*
 * Callback invoked when rendering a page runs out of memory.
 */
package pdf.view;

public interface MemoryListener {
	public abstract void onMemoryLow();
}
