/*
 * Runs one settings entry of the library drawer, chosen by type. Types 0, 1 and 4 open an in-app
 * browser with "url" and "title" arguments. Type 2 only closes the drawer. Type 3 launches a
 * system share chooser for the app. Types 5 and 6 present the acknowledgements and terms of
 * service screens. Type 7 returns to the library home. Any other value reopens the
 * favourite-location prompt. Every type except 7 and the default closes the drawer first.
 */
package com.zalnolin.touchpoint.fragments;

import android.content.Intent;
import android.os.Bundle;

import app.common.ApiUrls;
import app.core.FMSApplication;
import app.dialog.AcknowledgementsFragment;
import app.dialog.WebBrowserFragment;

import org.sccm.mobl.R;

public final class SettingsMenuAction implements Runnable {
    public final LibraryFragment2 fragment;
    public final int type;

    /**
     * The second argument selects the branch run by run.
     */
    public SettingsMenuAction(LibraryFragment2 fragment, int i) {
        this.type = i;
        this.fragment = fragment;
    }

    @Override
    public final
    void run() {
        switch (type) {
            case 0:{
                int defaultType = LibraryFragment2.DEFAULT_TYPE;
                fragment.closeNavigationDrawer();

                // This local named fragment shadows the field. Inside these branches,
                // this.fragment still means the library fragment that presents the browser and
                // supplies the strings.
                WebBrowserFragment fragment = new WebBrowserFragment();
                Bundle bundle = new Bundle();
                bundle.putString("url",
                        this.fragment.getString(R.string.library_hamburger_terms_of_use_url));
                bundle.putString("title",
                        this.fragment.getString(R.string.library_hamburger_terms_of_use_title));
                fragment.setArguments(bundle);
                this.fragment.presentFragment(fragment);
                break;
            }
            case 1:{
                int defaultType = LibraryFragment2.DEFAULT_TYPE;
                fragment.closeNavigationDrawer();

                WebBrowserFragment fragment = new WebBrowserFragment();
                Bundle bundle = new Bundle();
                bundle.putString("url",
                        this.fragment.getString(R.string.library_hamburger_privacy_policy_url));
                bundle.putString("title",
                        this.fragment.getString(R.string.library_hamburger_privacy_policy_title));
                fragment.setArguments(bundle);
                this.fragment.presentFragment(fragment);
                break;
            }
            case 2:{
                int defaultType = LibraryFragment2.DEFAULT_TYPE;
                fragment.closeNavigationDrawer();
                break;
            }
            case 3:{
                int defaultType = LibraryFragment2.DEFAULT_TYPE;
                fragment.closeNavigationDrawer();

                // Plain text ACTION_SEND. The subject format gets the app label; the body format
                // gets the label and then the app link.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                FMSApplication application = FMSApplication.getInstance();
                // The app link is built from the application id, so each app shares its own page.
                String appUrl = String.format("https://app%s.builder.example/apps/%s", "",
                        application.getAppId());
                String subject = String.format(
                        fragment.getString(R.string.tp_share_app_subject_format), application.label);
                String body = String.format(fragment.getString(R.string.tp_share_app_body_format),
                        application.label, appUrl);
                i.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                i.putExtra(android.content.Intent.EXTRA_TEXT, body);
                // The chooser is started from the library fragment with an empty title.
                fragment.startActivity(Intent.createChooser(i, ""));
                break;
            }
            case 4:{
                int defaultType = LibraryFragment2.DEFAULT_TYPE;
                fragment.closeNavigationDrawer();

                WebBrowserFragment fragment = new WebBrowserFragment();
                Bundle bundle = new Bundle();
                // Unlike the other pages, the about page address comes from the API base URL plus
                // a fixed path, not from a string resource.
                bundle.putString("url",
                        ApiUrls.getBaseUrl().toString() + "/library-details");
                bundle.putString("title",
                        this.fragment.getString(R.string.library_hamburger_about_title));
                fragment.setArguments(bundle);
                this.fragment.presentFragment(fragment);
                break;
            }
            case 5:{
                int defaultType = LibraryFragment2.DEFAULT_TYPE;
                fragment.closeNavigationDrawer();
                this.fragment.presentFragment(new AcknowledgementsFragment());
                break;
            }
            case 6:{
                int defaultType = LibraryFragment2.DEFAULT_TYPE;
                fragment.closeNavigationDrawer();
                this.fragment.presentFragment(new TermsOfServiceFragment());
                break;
            }
            case 7:{
                int defaultType = LibraryFragment2.DEFAULT_TYPE;
                // Goes straight to the library home with false, without closing the drawer.
                fragment.showLibraryHome(false);
                break;
            }
            default:{
                // Cleared first so the prompt counts as not yet shown. The dialog is then opened
                // with the set-location-later texts and true.
                fragment.favoritePromptShown = false;
                fragment.showFavoriteLocationDialog(
                        fragment.getString(R.string.location_dialog_setLocationLater_title),
                        fragment.getString(R.string.location_dialog_setLocationLater_message),
                        true
                );
            }
        }
    }
}
