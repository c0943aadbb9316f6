package form;

/**
 * Receives the form data file once the FormDialog has added the user's answers to it.
 */
public interface FormDialogListener {
    void processFilledForm(String formDataFilePath);
}
