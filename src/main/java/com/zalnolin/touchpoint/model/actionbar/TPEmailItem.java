/*
 * Action-bar item that emails the default location. A tap looks up the channel's default location
 * and gathers every email address from its departments. With a single address it opens a mail
 * chooser directly; with more it shows a dialog with one entry per address. Optional subject and
 * body come from the item's JSON in fillSpecificKeys and are attached to the mail intent only when
 * non-empty.
 */
package com.zalnolin.touchpoint.model.actionbar;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.Keep;

import app.background.DialogHelper;

import com.zalnolin.touchpoint.model.Channel;

import app.contacts.ContactDetail;
import app.contacts.Department;
import app.contacts.Location2;

import app.dialog.BarItem;
import app.dialog.DispatchAction;
import app.dialog.StyledAlertDialog;

import java.util.ArrayList;

import org.json.JSONObject;
import org.sccm.mobl.R;

@Keep
public class TPEmailItem extends ActionBarItem implements View.OnClickListener {
    public static final String kSubject = "subject";
    public static final String kBody = "body";

    /**
     * Optional values; they stay null when the JSON omits the key or holds null there.
     */
    String subject;
    String body;

    @Override
    public void onClick(View view) {
        logTelemetry();
        Context context = view.getContext();
        // No default location, or an id that finds nothing, leads to the choose-store prompt.
        Location2 loc = (Location2) Location2.findById(this.library.getDefaultLocationId());

        if (loc == null) {
            showChooseDefaultStoreDialog(context);
        } else {
            // From the currently active location we can get a list of all departments
            // for the location, and from each department, a list of all email addresses.
            // We use this to show a dialog so the user can pick which department they want
            // to email. If the list is one, then just go ahead and directly invoke a sendEmail intent.
            ArrayList<ActionBarTitledItem> departments = new ArrayList<>();
            ArrayList<Department> professionals = new ArrayList<>();

            for (Department department : loc.departments) {
                if (department.emailDetails().size() != 0) {
                    professionals.add(department);
                }
            }

            for (Department professional : professionals) {
                ArrayList<ContactDetail> emailDetails = professional.emailDetails();
                for (ContactDetail emailDetail : emailDetails) {
                    // Adds one entry per address, titled with its department name: departments
                    // with two addresses and one address give three entries and therefore a
                    // dialog.
                    departments.add(new ActionBarTitledItem(emailDetail, professional.name));
                }
            }

            final int departmentCount = departments.size();
            if (departmentCount > 0) {
                if (departmentCount == 1) {
                    sendEmail(context, departments.get(0).value);
                } else {
                    final StyledAlertDialog dialog = new StyledAlertDialog(context, null, "", 2);
                    for (ActionBarTitledItem department : departments) {
                        // Each entry's text is the department format string filled with that
                        // entry's department title.
                        String departmentName = String.format(context.getString(R.string.tp_email_item_department_format),
                                                        department.title);
                        BarItem item = new BarItem(departmentName, 1,
                                                   new DispatchAction(this, context, department, 5));
                        dialog.addAction(item);
                    }
                    DialogHelper.showWithButton(R.string.fms_cancel, 2, null, dialog);
                }

            } else {
                // A location without any email address gets the same choose-store prompt as a
                // missing location.
                showChooseDefaultStoreDialog(context);
            }

        }
    }

    //
    // send email plumbing
    //
    private void sendEmail(Context context, String address) {
        // ACTION_SENDTO with a mailto URI resolves only to apps that handle mail addresses.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));

        if (this.subject != null && !this.subject.isEmpty())
            intent.putExtra(Intent.EXTRA_SUBJECT, this.subject);

        if (this.body != null && !this.body.isEmpty())
            intent.putExtra(Intent.EXTRA_TEXT, this.body);

        // The intent is wrapped in a chooser titled with the send-email string.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.tp_email_item_send_email)));
    }

    /**
     * Static entry that sends to the address held in the chosen dialog entry's value.
     */
    public static void sendEmailForDepartment(TPEmailItem i, Context context, ActionBarTitledItem dialogItem, BarItem item) {
        i.sendEmail(context, dialogItem.value);
    }


    //
    // the model standard functions
    //
    @Override
    public String itemType() { return EMAIL_TYPE; }

    @Override
    public void fillSpecificKeys(JSONObject jItem, JSONObject jAssets, Channel library) {
        // The base call sets title and icon first, so a failure while reading subject or body
        // leaves those in place.
        super.fillSpecificKeys(jItem, jAssets, library);
        try {
            if(jItem.has(kSubject) && !jItem.isNull(kSubject)) {
                this.subject = jItem.getString(kSubject);
            }

            if(jItem.has(kBody) && !jItem.isNull(kBody)) {
                this.body = jItem.getString(kBody);
            }
        } catch(Exception e) {}
    }

    public String getSubject() { return subject; }
    public String getBody() { return body; }
}
