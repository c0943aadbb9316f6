package com.zalnolin.touchpoint.model.form;

/**
 * One entry of the "fields" list in an embedded form's form.json, read with Gson.
 */
public final class TPFormField {
    public String name;
    public String label;
    public String type;
    public String value;
}
