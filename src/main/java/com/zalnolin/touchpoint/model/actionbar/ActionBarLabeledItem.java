package com.zalnolin.touchpoint.model.actionbar;

import app.contacts.ContactDetail;

/**
 * Encapsulates a {@link ContactDetail} object and a corresponding
 * {@link String} label.
 */
public final class ActionBarLabeledItem extends ContactDetail {
    public final String label;

    /**
     * Copies key, value and type from item; a null item throws NullPointerException.
     */
    public ActionBarLabeledItem(ContactDetail item, String label) {
        super(item.key, item.value, item.type);
        this.label = label;
    }
}
