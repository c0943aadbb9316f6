/*
 * Routes a view click to one action chosen by the instruction code given at construction, casting
 * dispatch and payload to the types that case expects. The actions are: follow a notification's
 * link by dismissing its modal, open a notification detail screen, launch a custom tab, toggle a
 * category subscription, save a drawn signature and step through form fields, sign in, close the
 * library activity, or search the web for the search box text. A creator that pairs an instruction
 * with the wrong objects gets a ClassCastException only when the view is clicked, so each caller
 * must pass exactly what its case casts to.
 */
package app.notification;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.c_2;
import androidx.fragment.app.p_2;

import app.background.TaggedCallback;
import androidx.browser.customtabs.CustomTabsIntent;
import util.AppPaths;
import app.util.DateFormats;
import app.dialog.FMSFragment;
import app.dialog.NavigationController;
import app.dispatch.TaskDispatcher;
import app.forms.SignatureSession;
import app.handlers.TaggedHandler;
import app.view.DispatchHandler;

import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.controls.forms.SignatureGatherView;
import com.zalnolin.touchpoint.fragments.AuthenticationFragment;
import com.zalnolin.touchpoint.fragments.LibraryFragment2;
import com.zalnolin.touchpoint.fragments.SearchLibraryFragment;
import com.zalnolin.touchpoint.fragments.TPEmbeddedDocumentFragment;
import com.zalnolin.touchpoint.model.Subscriptions;
import com.zalnolin.touchpoint.model.TPCategory;
import com.zalnolin.touchpoint.model.Node;
import com.zalnolin.touchpoint.net.RequestFactory;
import com.zalnolin.touchpoint.net.TPAuthenticationRequest;
import com.zalnolin.touchpoint.net.TPWildApricotRequest;
import com.google.android.gms.internal.measurement.m3_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.sccm.mobl.R;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the switch case in onClick; 0 to 6 have their own cases and any other value falls
     * through to the default web-search case.
     */
    public final int instruction;
    /**
     * Object the action works on, such as the fragment, adapter, activity, handler or session that
     * the chosen case casts it to.
     */
    public final Object dispatch;
    /**
     * Case-specific data such as a URL string, notification, category, dialog or activity.
     */
    public final Object payload;

    public ClickHandler(Object dispatch, int instruction, Object payload) {
        this.instruction = instruction;
        this.dispatch = dispatch;
        this.payload = payload;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.instruction) {
            case 0:
                String url = (String) this.payload;
                NotificationDetailFragment fragment = (NotificationDetailFragment) this.dispatch;
                FMSFragment controller = fragment.getNavigationController();
                if (controller != null) {
                    // When no controller is returned, the click does nothing; otherwise the modal
                    // is dismissed and a TaskDispatcher carrying the fragment, code 0x14 and the
                    // URL is handed to the dismissal.
                    controller.dismissModal(true, new TaskDispatcher(fragment, 0x14, url));
                }
                return;

            case 1:
                NotificationItem notification = (NotificationItem) this.payload;
                NotificationDetailFragment detailFragment = new NotificationDetailFragment();
                NotificationsAdapter adapter = (NotificationsAdapter) this.dispatch;

                NavigationController navigationController = adapter.fragment.getNavigationController();

                // These keys match the ones NotificationDetailFragment.q0 reads back; the sent
                // date travels as formatted text and is parsed again there with
                // DateFormats.parseDate.
                Bundle args = new Bundle();
                args.putString("title", notification.getTitle());
                args.putString("message", notification.getMessage());
                args.putString("url", notification.getUrl());
                args.putString("sentDate", DateFormats.formatDate(notification.getSentDate()));
                detailFragment.y0(args);
                navigationController.pushFragment(detailFragment, true);
                return;

            case 2:
                Activity hostActivity = (Activity) this.dispatch;
                String pageUrl = (String) this.payload;
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                // Masks off the alpha byte and forces it to 0xFF so the toolbar colour is fully
                // opaque; for example 0x80123456 becomes 0xFF123456.
                builder.setToolbarColor(hostActivity.getResources().getColor(R.color.fmsBarColor) & 0xFFFFFF | 0xFF000000);
                builder.build().launchUrl(hostActivity, Uri.parse(pageUrl));
                return;

            case 3:
                DispatchHandler dispatchHandler = (DispatchHandler) this.dispatch;
                Node node = (TPCategory) this.payload;
                ImageView image = (ImageView) view;
                // Toggles the category: if it is not yet subscribed it is added and synced with
                // one callback, otherwise it is removed and synced with a different one.
                if (!Subscriptions.getInstance().subscribedCategories.contains(node.identifier())) {
                    Subscriptions subscriptions = Subscriptions.getInstance();
                    TaggedHandler subscribeCallback = new TaggedHandler(13, dispatchHandler);
                    subscriptions.subscribedCategories.add(node.identifier());
                    subscriptions.sync(subscribeCallback);
                } else {
                    Subscriptions subscriptions = Subscriptions.getInstance();
                    c_2 unsubscribeCallback = new c_2(dispatchHandler, image, node, 22);
                    subscriptions.subscribedCategories.remove(node.identifier());
                    subscriptions.sync(unsubscribeCallback);
                }
                // The icon is refreshed from the just-changed local set rather than from the sync
                // result.
                DispatchHandler.setSubscriptionIcon(image, node.identifier());
                return;

            case 4:
                SignatureSession session = (SignatureSession) this.dispatch;
                Dialog signatureDialog = (Dialog) this.payload;
                // A click while isFirstStroke is still true is ignored, leaving the dialog open on
                // the same field.
                if (!session.signatureView.isFirstStroke) {
                    // Each signature is saved as outputDirectory/page_fieldId.png; for example,
                    // page 2 and field sig1 give a file named 2_sig1.png.
                    String path = session.outputDirectory + "/" + session.currentField.getPage() + "_" + session.currentField.getId() + ".png";
                    SignatureGatherView signatureView = session.signatureView;
                    FileOutputStream stream = null;
                    try {
                        stream = new FileOutputStream(path);
                        // A failed compress or any exception returns early, so the field is not
                        // recorded and the index does not advance; the finally block still closes
                        // the stream.
                        if (!signatureView.bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)) {
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    } finally {
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The path is recorded once the image has been written.
                    session.savedSignatures.put(session.currentField.getId(), path);
                    // Moving past the last field completes the session, otherwise the next field
                    // becomes current; with three fields, the third save raises currentIndex to 3
                    // and triggers completion.
                    ++session.currentIndex;
                    if (session.currentIndex >= session.fields.size()) {
                        TaggedCallback completion = session.completion;
                        TPEmbeddedDocumentFragment documentFragment = (TPEmbeddedDocumentFragment) completion.primary;
                        String formPath = (String) completion.secondary;
                        try {
                            // Reads the form JSON, writes each saved path into it under its field
                            // id, and removes each entry from savedSignatures as it goes before
                            // writing the file back.
                            String formText = AppPaths.readText(new File(formPath));
                            JSONObject json = new JSONObject(formText);
                            Iterator<Map.Entry<String, String>> iterator = session.savedSignatures.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry<String, String> entry = iterator.next();
                                json.put((String) entry.getKey(), entry.getValue());
                                System.out.println(((String) entry.getKey()) + " = " + entry.getValue());
                                iterator.remove();
                            }
                            AppPaths.writeText(new File(formPath), json.toString());
                        } catch (JSONException e) {
                            // A JSON error is only logged; the form is still processed and the
                            // dialog dismissed, using whatever the file then holds.
                            e.printStackTrace();
                        }
                        documentFragment.processFilledForm(formPath);
                        signatureDialog.dismiss();
                    } else {
                        session.currentField = session.fields.get(session.currentIndex);
                    }
                }
                return;

            case 5:
                AuthenticationFragment authFragment = (AuthenticationFragment) this.dispatch;
                TPMainActivity mainActivity = (TPMainActivity) this.payload;
                try {
                    String email = authFragment.puaEmailField.getText().toString();
                    String password = authFragment.passwordField.getText().toString();
                    // With Wild Apricot enabled, the credentials go out as a TPWildApricotRequest
                    // with a callback built on the fragment and activity; otherwise they go out as
                    // an authentication request that reports back to the fragment.
                    if (authFragment.wildApricotEnabled) {
                        RequestFactory.fetchWildApricotData(new TPWildApricotRequest(email, password), new m3_2(authFragment, mainActivity, 14));
                    } else {
                        RequestFactory.authenticate(new TPAuthenticationRequest(email, password), authFragment);
                    }

                    authFragment.showProgress();
                } catch (Exception ignored) {

                }

                return;
            case 6:
                p_2 libraryFragment = (LibraryFragment2) this.dispatch;
                Dialog dialog = (Dialog) this.payload;
                dialog.dismiss();

                // The activity is finished only when this call returns non-null; the dialog is
                // dismissed either way.
                Activity activity = (TPMainActivity) libraryFragment.O();
                if(activity != null) {
                    activity.finish();
                }
                return;
            default:
                SearchLibraryFragment searchFragment = (SearchLibraryFragment) this.dispatch;
                TPMainActivity searchActivity = (TPMainActivity) this.payload;

                // Builds the search URI with the search box text as the q parameter, which
                // Uri.Builder percent-encodes; for example, the text red car becomes q=red%20car.
                Uri googleUri = Uri.parse("https://www.google.com/search");
                Uri search = googleUri.buildUpon().appendQueryParameter("q",
                        searchFragment.searchEditText.getText().toString()).build();
                searchActivity.openInCustomTab(search);
        }
    }
}
