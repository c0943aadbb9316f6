/*
 * The constructor loads the saved answers, keeps the declared fields still blank there and builds
 * an OK/Cancel dialog. show then adds one input per kept field, in the same order. onAction pairs
 * fields and inputs by index, merges the typed text into the loaded JSON and saves it.
 */
package form;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.dialog.BarItem;
import app.dialog.ItemListener;
import app.dialog.StyledAlertDialog;
import util.AppPaths;

import com.zalnolin.touchpoint.model.form.TPFormField;

import forms.FormModel;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Asks for the declared form fields the page's own form left empty. OK writes the answers into
 * the directory's userformdata.json and then calls the listener; Cancel drops them.
 */
public final class FormDialog implements ItemListener {
    public final ArrayList<TPFormField> fields = new ArrayList<TPFormField>();
    public final ArrayList<EditText> inputs = new ArrayList<EditText>();
    public final StyledAlertDialog dialog;
    public final LinearLayout content;
    public final File dataFile;
    public final ItemListener listener;
    public JSONObject data;

    public FormDialog(Context context, FormModel model, String directory, ItemListener listener) {
        this.listener = listener;
        this.dataFile = new File(directory, "userformdata.json");
        try {
            // Any failure reading or parsing the file falls back to an empty object, so every
            // named field counts as unanswered.
            data = new JSONObject(AppPaths.readText(dataFile));
        } catch (Exception e) {
            data = new JSONObject();
        }
        for (TPFormField field : model.getFields()) {
            // Unnamed fields are dropped because answers are keyed by name. optString gives an
            // empty string for an absent key, so absent and blank answers are both asked again.
            if (field.name != null && data.optString(field.name).isEmpty()) {
                fields.add(field);
            }
        }
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        dialog = new StyledAlertDialog(context, null, null, content, 1);
        // Only OK has this object as its listener, so onAction runs only for OK.
        dialog.addAction(new BarItem(android.R.string.ok, 1, this));
        dialog.addAction(new BarItem(android.R.string.cancel, 2, null));
    }

    /** Adds one input per missing field to the dialog's view. */
    public final void show() {
        for (TPFormField field : fields) {
            EditText input = new EditText(content.getContext());
            input.setHint(field.label != null ? field.label : field.name);
            if (field.value != null) {
                input.setText(field.value);
            }
            inputs.add(input);
            content.addView(input);
        }
    }

    @Override
    public final void onAction(BarItem item) {
        try {
            // This needs show to have run first; otherwise inputs.get throws, the catch swallows
            // it and nothing is saved.
            for (int i = 0; i < fields.size(); i++) {
                data.put(fields.get(i).name, inputs.get(i).getText().toString());
            }
            AppPaths.writeText(dataFile, data.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog is dismissed and the listener is called even when saving failed.
        dialog.dismiss();
        listener.onAction(item);
    }
}
