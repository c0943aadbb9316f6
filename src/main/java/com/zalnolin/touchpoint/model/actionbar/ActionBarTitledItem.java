package com.zalnolin.touchpoint.model.actionbar;

import app.contacts.ContactDetail;

/**
 * Encapsulates a {@link ContactDetail} object and a corresponding {@link String} title.
 */
public final class ActionBarTitledItem extends ContactDetail {
    public final String title;

    /**
     * Copies key, value and type from item; a null item throws NullPointerException.
     */
    public ActionBarTitledItem(ContactDetail item, String title) {
        super(item.key, item.value, item.type);
        this.title = title;
    }
}
