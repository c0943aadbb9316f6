/*
 * Runs tasks for an embedded web document, chosen by type. Type 0 reposts itself as type 2 onto
 * the UI thread. Type 1 pushes the current user's data into the page by script. Any other type
 * asks the navigation controller to handle back.
 */
package com.zalnolin.touchpoint.fragments;

import app.dialog.NavigationController;
import json.JsonSerializer;
import strings.ScriptStrings;

public final class EmbeddedFragmentTask implements Runnable {
    public final int type;
    public final TPEmbeddedDocumentFragment fragment;

    public EmbeddedFragmentTask(TPEmbeddedDocumentFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final
    void run() {
        switch (type) {
            case 0:{
                int actionNone = TPEmbeddedDocumentFragment.ACTION_NONE;
                // Lets back handling requested off the UI thread reach the default branch on the
                // UI thread.
                fragment.runOnUiThread(new EmbeddedFragmentTask(fragment, 2));
                break;
            }
            case 1:{
                int actionNone = TPEmbeddedDocumentFragment.ACTION_NONE;
                // The user is serialized to JSON and embedded as a single-quoted JavaScript string
                // passed to the page's updateUser.
                TPEmbeddedDocumentFragment.Environment.User user =
                        TPEmbeddedDocumentFragment.buildUser();

                // Escape the JSON so it can be embedded in a single-quoted script string
                JsonSerializer serializer = new JsonSerializer();
                String userJson = serializer.serialize(user);
                // Backslashes must be doubled before quotes are escaped; the reverse order would
                // double the backslashes just added for quotes. For example, the JSON
                // {"n":"O'Brien"} becomes {"n":"O\'Brien"}, which the page's string literal turns
                // back into O'Brien before JSON.parse.
                userJson = userJson.replaceAll("\\\\", "\\\\\\\\");
                userJson = userJson.replaceAll("'", "\\\\'");
                userJson = ScriptStrings.join("updateUser(JSON.parse('", userJson, "'));");

                // No result callback is passed, so any value the script returns is ignored.
                fragment.webView.evaluateJavascript(userJson, null);
                break;
            }
            default:{
                int actionNone = TPEmbeddedDocumentFragment.ACTION_NONE;
                NavigationController navigationController = fragment.getNavigationController();
                // Nothing happens when the fragment is not inside a navigation controller.
                if (navigationController != null) {
                    navigationController.handleBackPress(true);
                }
            }
        }
    }
}
