package app.background;

import app.dialog.NavigationController;

/**
 * The toolbar state of one fragment in a navigation controller: title or custom title view, the
 * left (primary) and right (secondary) bar items. NavigationController.updateNavigationBar shows
 * it. Fields are untyped as in the merged original.
 */
public final class FragmentPresenter {
    public Object controller;
    public Object title;
    public Object subtitle;
    public Object customTitleView;
    public Object leftItems = new java.util.ArrayList();
    public Object rightItems = new java.util.ArrayList();
    public boolean hidesBackButton;
    public boolean dirty;
    // Push preferences queue role: queued entries, their preferences, key and separator.
    public Object data;
    public Object preferences;
    public Object key;
    public Object separator;

    public FragmentPresenter(NavigationController controller) {
        this.controller = controller;
    }

    public final void setTitle(String title) {
        this.title = title;
        this.customTitleView = null;
        refresh();
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        refresh();
    }

    private void refresh() {
        NavigationController nav = (NavigationController) controller;
        if (nav != null && nav.getNavigationBar() != null) {
            nav.updateNavigationBar();
        }
    }
}
