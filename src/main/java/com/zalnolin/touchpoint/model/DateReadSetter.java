/*
 * Consumer that stamps one fixed date as the read date on each document it receives, for example
 * when passed to forEach over documents.
 */
package com.zalnolin.touchpoint.model;

import java.util.Date;
import java.util.function.Consumer;

import app.touchpoint.document.TouchpointDocument;

public final class DateReadSetter implements Consumer<TouchpointDocument> {
    public final Date date;
    public DateReadSetter(Date date) {
        this.date = date;
    }
    @Override
    public final void accept(TouchpointDocument doc) {
        doc.setDateRead(date);
    }
}
