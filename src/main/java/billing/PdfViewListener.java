package billing;

/**
 * Host of the PDF reader's toolbar controller (androidx.emoji2.text.r_2).
 */
public interface PdfViewListener {
    /** Shows or hides the reader's preview bar. */
    void toggleButtons();
}
