package app.figure;

/**
 * Host of an EditToolbar: the PDF viewer whose displayed page is annotated.
 */
public interface PdfToolbarListener {
    void setDrawMode(int mode);

    void updateUndoRedoButtons();

    void saveEditHistory();
}
