/*
 * Sends the size seek bar's value to the page being shown. Progress is offset by 10, so 0 gives
 * size 10 and 50 gives 60. The result goes to that page's editing surface and is also stored on
 * the toolbar, on every change including programmatic ones.
 */
package app.figure;

import android.widget.SeekBar;

import com.zalnolin.touchpoint.fragments.PdfViewerFragment;

import pdf.view.PageView2;

public final class SizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final EditToolbar owner;

    public SizeSeekBarListener(EditToolbar owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean bool) {
        int result = progress + 10;
        PageView2 page = (PageView2) ((PdfViewerFragment) owner.owner).pdfView.getDisplayedView();
        page.getPdfEditingSurface().setSize(result);
        owner.size = result;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
