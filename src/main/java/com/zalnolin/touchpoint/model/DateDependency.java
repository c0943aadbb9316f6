/*
 * A dependency that holds only while the current time falls inside a start-to-end window read from
 * JSON.
 */
package com.zalnolin.touchpoint.model;

import app.util.DateFormats;

import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONObject;

public final class DateDependency implements Dependency
{
    public final Date endDate;
    public final Date startDate;

    public DateDependency(final JSONObject jsonObject) {
        super();
        // DateFormats.defaultStartDate() is passed as the second argument to parseDate.
        this.startDate = DateFormats.parseDate(jsonObject.optString("start"), DateFormats.defaultStartDate());
        final String optString = jsonObject.optString("end");
        // The calendar sets only year, month and day, so the time of day of this fixed end date is
        // the moment the constructor runs.
        final GregorianCalendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.set(2100, 0, 1);
        this.endDate = DateFormats.parseDate(optString, gregorianCalendar.getTime());
    }

    @Override
    public final int behavior() {
        return 0;
    }

    @Override
    public final boolean isSatisfied() {
        final Date date = new Date();
        // Both bounds are inclusive, so a time exactly equal to startDate or endDate counts as
        // satisfied. The clock is read again on every call.
        return !date.before(this.startDate) && !date.after(this.endDate);
    }
}
