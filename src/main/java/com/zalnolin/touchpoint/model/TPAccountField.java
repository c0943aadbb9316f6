package com.zalnolin.touchpoint.model;

import androidx.annotation.Keep;

/**
 * The TPAccountField class holds a single field
 * within the user's account information.
 */
@Keep
public class TPAccountField {
    public String identifier;
    public String title;
    public String icon;
    /**
     * Semantics of the field
     */
    public String semantics;

    /**
     * Type of the field
     */
    public String type;

    /**
     * For options fields, this is the index of the
     * selected option, or -1 if none is selected.
     */
    public int selectedOption = -1;

    /**
     * The options available for an options field.
     */
    public Option[] options;
    public boolean required;

    /**
     * The Option class holds a single option belonging
     * to an account option field.
     */
    @Keep
    public static class Option {
        public String label;
        public String value;
    }

}
