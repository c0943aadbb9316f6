/*
 * Callback that receives the position of a selected page.
 */
package pdf.view;

public interface PageSelectListener {
	public void onPageSelected(int position);
}
