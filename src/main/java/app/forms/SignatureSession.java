package app.forms;

import app.background.TaggedCallback;

import com.zalnolin.touchpoint.controls.forms.SignatureGatherView;

import java.util.HashMap;
import java.util.List;

/**
 * Gathers one signature per signature field of a form. Each saved image path is kept under its
 * field id; after the last field, completion (fragment, form data path) merges them into the form.
 */
public final class SignatureSession {
    /** A signature field: the form page it sits on and its id. */
    public interface Field {
        String getPage();
        String getId();
    }

    public final SignatureGatherView signatureView;
    public final String outputDirectory;
    public final List<Field> fields;
    public final TaggedCallback completion;
    public final HashMap<String, String> savedSignatures = new HashMap<>();
    public int currentIndex;
    public Field currentField;

    public SignatureSession(SignatureGatherView signatureView, String outputDirectory, List<Field> fields, TaggedCallback completion) {
        this.signatureView = signatureView;
        this.outputDirectory = outputDirectory;
        this.fields = fields;
        this.completion = completion;
        this.currentField = fields.isEmpty() ? null : fields.get(0);
    }
}
