/*
 * A marked thread tagged with the page index it was started for, which is compared when a holder
 * is rebound.
 */
package pdf.view;

import app.core.MarkedThread;

import tasks.DispatchRunnable;

public final class PageRenderThread extends MarkedThread {
	
	
	public final int pageIndex;

	public PageRenderThread(DispatchRunnable runnable, int pageIndex) {
		super(runnable);
		this.pageIndex = pageIndex;
	}
}
