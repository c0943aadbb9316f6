package forms;

import com.zalnolin.touchpoint.model.form.TPFormField;

import java.util.ArrayList;

/**
 * The fields an embedded form declares in its form.json.
 */
public final class FormModel {
    public ArrayList<TPFormField> fields = new ArrayList<TPFormField>();

    public final ArrayList<TPFormField> getFields() {
        return fields;
    }
}
