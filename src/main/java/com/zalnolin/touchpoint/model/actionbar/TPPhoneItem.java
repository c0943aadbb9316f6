/*
 * Action-bar item that phones the default location. A tap finds the channel's default location and
 * dials directly when exactly one department has exactly one number. Otherwise it lists every
 * number of the location's departments in a dialog. It falls back to the choose-store prompt when
 * there is no location or no number.
 */
package com.zalnolin.touchpoint.model.actionbar;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.Keep;

import app.background.DialogHelper;

import app.contacts.ContactDetail;
import app.contacts.Department;
import app.contacts.Location2;

import app.dialog.BarItem;
import app.dialog.DispatchAction;
import app.dialog.StyledAlertDialog;

import java.util.ArrayList;

import org.sccm.mobl.R;

@Keep
public class TPPhoneItem extends ActionBarItem implements View.OnClickListener {
    /**
     * Static entry that dials the number held in the chosen dialog entry's value.
     */
    public static void callContactFromDialog(TPPhoneItem i, ActionBarLabeledItem dialogItem, Context context, BarItem item) {
        i.callIntentToCall(dialogItem.value, context);
    }

    private void callIntentToCall(final String telephone, Context context) {
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        String phoneUrl = "tel:" + telephone;
        dialIntent.setData(Uri.parse(phoneUrl));
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call; if
        // no app handles it, nothing happens.
        if (dialIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(dialIntent);
        }
    }

    /**
     * Receives all departments of the location; those without phone numbers add no entries, and
     * each number's label fills the department format string.
     */
    private void showListCallableContacts(ArrayList<Department> departments, Context context) {
        final StyledAlertDialog dialog = new StyledAlertDialog(context, null, "", 2);
        ArrayList<ActionBarLabeledItem> callableLabelContacts = new ArrayList<>();
        for (Department department : departments) {
            ArrayList<ContactDetail> phoneDetails = department.phoneDetails();
            for (ContactDetail phoneDetail : phoneDetails) {
                callableLabelContacts.add(new ActionBarLabeledItem(phoneDetail, department.name));
            }
        }

        for (ActionBarLabeledItem labeledItem : callableLabelContacts) {
            String departmentName = String.format(context.getString(R.string.tp_phone_item_department_format), labeledItem.label);
            BarItem item = new BarItem(departmentName, 1,
                                       new DispatchAction(this, labeledItem, context, 6));
            dialog.addAction(item);
        }
        DialogHelper.showWithButton(R.string.fms_cancel, 2, null, dialog);
    }

    @Override
    public void onClick(View view) {
        logTelemetry();
        Context context = view.getContext();
        Location2 loc = (Location2) Location2.findById(this.library.getDefaultLocationId());

        if (loc == null) {
            showChooseDefaultStoreDialog(context);
        } else {
            ArrayList<Department> departmentsWithPhone = new ArrayList<>();

            for (Department department : loc.departments) {
                if (department.phoneDetails().size() != 0) {
                    departmentsWithPhone.add(department);
                }
            }
            final int departmentCount = departmentsWithPhone.size();
            if (departmentCount > 0) {
                // One department with one number dials at once; one department with two numbers
                // gives a dialog with two entries.
                if (departmentCount == 1) {
                    Department singleDepartment = departmentsWithPhone.get(0);
                    ArrayList<ContactDetail> phoneDetails = singleDepartment.phoneDetails();
                    if (phoneDetails.size() == 1) {
                        callIntentToCall(phoneDetails.get(0).value, context);
                    } else {
                        showListCallableContacts(loc.departments, context);
                    }
                } else {
                    // get list of phone support and ask for number
                    showListCallableContacts(loc.departments, context);
                }
            } else {
                // A location without any phone number is treated like having no default location.
                showChooseDefaultStoreDialog(context);
            }
        }
    }

    @Override
    public String itemType() { return PHONE_TYPE; }
}
