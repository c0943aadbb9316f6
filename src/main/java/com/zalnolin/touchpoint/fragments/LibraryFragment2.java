/*
 * Serves as the shared base for library screens. When the view is created it builds the hamburger
 * drawer menu and an optional navbar logo, and the toolbar gets a leading hamburger button. A
 * library with a parent context also gets a bottom bar of action items, driven by a
 * PushNotificationController. ensureLibraryIsUpdated registers the fragment with the
 * LibraryManager singleton, may start the initial cache load, and copies the current library into
 * the library field; onStateChanged clears the guard it set. The appear and disappear callbacks
 * register and release the bottom bar controller, and promptFavoriteLocation picks between a
 * first-time favorite-location dialog and a one-time removed-default notice.
 */
package com.zalnolin.touchpoint.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnolin.fmslib.ui.FMSBadge;
import com.zalnolin.fmslib.ui.FMSTextView;
import com.zalnolin.fmslib.ui.FMSToolbar;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.model.Channel;
import com.zalnolin.touchpoint.model.CacheLoaderThread;
import com.zalnolin.touchpoint.model.LibraryManager;
import com.zalnolin.touchpoint.model.TPCategory;
import com.zalnolin.touchpoint.model.actionbar.ActionBarItem;
import com.zalnolin.touchpoint.model.actionbar.TPNotificationsItem;

import org.sccm.mobl.R;

import app.billing.StateListener;
import app.core.FMSApplication;
import app.core.AppLog;
import app.dialog.BarItem;
import app.dialog.ClickHandler;
import app.dialog.ClickHandler2;
import app.dialog.DispatchAdapter;
import app.dialog.NavigationController;
import app.dialog.StyledAlertDialog;
import app.dialog.ToolbarButton;
import app.dispatch.ActionContext;
import app.locations.LocationsHostFragment;
import app.push.PushNotificationController;
import touchpoint.actions.DismissClickListener;
import app.session.AppState;
import ui.HamburgerMenuHelper;
import util.AppPaths;
import util.Preferences;
import network.Connectivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Registered with LibraryManager as a StateListener in ensureLibraryIsUpdated; its onStateChanged
 * callback releases that method's guard flag.
 */
public abstract class LibraryFragment2 extends TouchpointBaseFragment implements StateListener {

   public final static int defaultValue = 0;
   /**
    * Holds the dialog built by showFavoriteLocationDialog, and a still-showing instance blocks a
    * second one. The removed-default notice in promptFavoriteLocation uses a local dialog, not
    * this field.
    */
   public StyledAlertDialog alertDialog;
   public boolean locationPromptPending;
   /**
    * Created in q0 only when tp_show_navbar_logo is true; otherwise it stays null.
    */
   public ImageView navbarLogo;

   public abstract void showCategory(TPCategory category);
   /**
    * Copied from LibraryManager in ensureLibraryIsUpdated. A null value makes setupBottomBar
    * return early, and its parent decides whether a bottom bar is built at all.
    */
   public Channel library;
   public HamburgerMenuHelper menuHelper;
   /**
    * Inflated in q0; setMenuItemVisible and updateAccountMenuItems look items up in it, so they
    * need q0 to have run first.
    */
   public LinearLayout hamburgerView;
   /**
    * Built by setupBottomBar only when the library has a parent and a toolbar exists;
    * onPrepareAppear and onDisappear register it and release it.
    */
   public PushNotificationController bottomBarController;
   /**
    * Copied from the navigation controller in setupBottomBar, so it is null until that method gets
    * past its early returns.
    */
   public FMSToolbar toolbar;
   /**
    * Set once promptFavoriteLocation opens the first-time favorite dialog.
    */
   public boolean favoritePromptShown = false;
   public static final int DEFAULT_TYPE = 0;
   /**
    * Limits the removed-default notice to one showing per fragment instance.
    */
   public boolean defaultLocationRemovedShown = false;
   /**
    * Guard for ensureLibraryIsUpdated, cleared only by onStateChanged.
    */
   public boolean ensuringLibrary = false;

   @Override
   public final ArrayList<ToolbarButton> getItems()
   {
      // Returns null rather than an empty list before setupBottomBar has set toolbar, so callers
      // must handle null.
      if ( toolbar == null ) {
         return null;
      }
      return toolbar.getItems();
   }

   @Override
   public void onDisappear(boolean isPush) {
      androidx.fragment.app.FragmentActivity activity = this.O();
      PushNotificationController bottomBar = this.bottomBarController;
      if(bottomBar != null && activity != null) {
         try {
            // Android throws IllegalArgumentException when unregistering a receiver that is not
            // registered; the catch lets the realm cleanup below still run.
            bottomBar.context.unregisterReceiver(bottomBar.receiver);
         } catch (Exception e) {
            e.printStackTrace();
         }

         // The realm is closed only for an authenticated user, and it is nulled so a repeat
         // disappear skips the close.
         if (bottomBar.user.isAuthenticated()) {
            if (bottomBar.realm != null) {
               bottomBar.realm.close();
               bottomBar.realm = null;
            }
         }
      }
   }

   @Override
   public final void onPrepareAppear(boolean isPush) {
      androidx.fragment.app.FragmentActivity activity = this.O();
      PushNotificationController bottomBar = this.bottomBarController;
      if(bottomBar != null && activity != null) {
         // Pairs with the unregister in onDisappear, so the receiver is registered again each time
         // the fragment is about to appear.
         bottomBar.register(activity);
      }

      // Re-applies delete-account and log-out visibility from the session's current authMethod on
      // every appearance.
      updateAccountMenuItems();
   }

   @Override
   public final ArrayList<ToolbarButton> getPrimaryItems()
   {
      // Always returns a list: it is empty when O() is null or the hamburger flag is false, and
      // otherwise holds one hamburger button.
      ArrayList<ToolbarButton> result = new ArrayList<>();
      Context context = O();

      if ( context != null ) {
         Resources resources = context.getResources();

         if ( resources.getBoolean(R.bool.tp_library_show_hamburger_menu) ) {
            Drawable drawable = r0.i_2.a(resources, R.drawable.fms_hamburger, null);
            ToolbarButton button = new ToolbarButton(context, drawable, new ClickHandler(17, this));
            button.setContentDescription(resources.getString(R.string.tp_content_description_hamburger));
            result.add(button);
         }
      }

      return result;
   }

   public final void closeNavigationDrawer()
   {
      TPMainActivity activity = (TPMainActivity)O();
      if ( activity != null ) {
         activity.drawerLayout.closeDrawers();
      }
   }

   public final void ensureLibraryIsUpdated()
   {
      AppLog.verbose("TPLibraryFragment.ensureLibraryIsUpdated()");
      // the libray may be updating from a cold start...so register as listener
      // and return current state
      if ( (this.ensuringLibrary) ) {
         AppLog.verbose("alreadyEnsuring");
         return;
      }

      ensuringLibrary = true;
      LibraryManager lib = LibraryManager.getInstance();
      lib.addListener(this);
      // this should only start the initial library load
      if ( ( Connectivity.isConnected() ) && (ActionContext.getInstance().session.isAuthenticated() ) ){
         // The flag on the singleton allows only one initial CacheLoaderThread across all callers.
         // When offline or unauthenticated none starts and the flag stays false, so a later call
         // can still start it.
         if (lib.initialFetchStarted == false) {
            lib.initialFetchStarted = true;
            CacheLoaderThread loader = new CacheLoaderThread(lib, 0);
            loader.start();
         }
      }

      // Taken straight away, possibly before any started load finishes, so it reflects whatever
      // LibraryManager holds at this moment.
      library = lib.library;
   }

   /**
    * Synchronized on the fragment, so concurrent calls run one at a time over the preference flags
    * and the shown-flags they set.
    */
   public final synchronized void promptFavoriteLocation() {
      Context context = this.O();
      if(context != null) {
         SharedPreferences preferences = Preferences.getPreferences("fms_preferences");
         boolean shown = preferences.getBoolean("favoriteLocationPrompt", false);
         // Moves a global flag under fms_preferences into this library's preferences, so a prompt
         // already shown globally counts as shown for this library.
         if (shown) {
            Preferences.setFlag(library.identifier, "favoriteLocationPrompt");
            Preferences.remove("fms_preferences", "favoriteLocationPrompt");
         }

         // Only libraries with more than one cached location are prompted; with zero or one
         // locations nothing happens.
         if(library.getCacheMap().values().size() > 1) {
            SharedPreferences promptPreferences = Preferences.getPreferences(library.identifier);
            boolean promptShown = promptPreferences.getBoolean("favoriteLocationPrompt", false);
            if(!promptShown) {
               // The flag is written before the dialog shows, so dismissing the dialog still
               // counts as having been asked.
               Preferences.setFlag(library.identifier, "favoriteLocationPrompt");
               favoritePromptShown = true;
               showFavoriteLocationDialog(this.W(R.string.location_dialog_setFavoriteLocation_title),
                       this.W(R.string.location_dialog_setFavoriteLocation_message), false);
            } else if (library.getDefaultLocationId().isEmpty()) {
               final String libraryId = library.identifier;
               String defaultLocationId = Preferences.getString(libraryId, "DEFAULT_LOCATION_ID");
               // A non-empty saved DEFAULT_LOCATION_ID while the library has none triggers the
               // notice, once per instance.
               if (!defaultLocationId.isEmpty() && !defaultLocationRemovedShown) {
                  defaultLocationRemovedShown = true;
                  final String locationName = Preferences.getString(libraryId, "DEFAULT_LOCATION_NAME");
                  String title = context.getResources().getString(R.string.tp_preferred_location_removed_title);
                  String message;
                  // An empty saved name uses the plain message; a name such as "Main" is put into
                  // the format string instead.
                  if(locationName.isEmpty()) {
                     message = context.getResources().getString(R.string.tp_preferred_location_removed_message);
                  }
                  else {
                     message = String.format(context.getResources().getString(R.string.tp_preferred_location_removed_message_format), locationName);
                  }
                  final StyledAlertDialog alertDialog = new StyledAlertDialog(context,
                          title, message, 3);

                  // Yes and No both get a DefaultLocationCallback for the same libraryId,
                  // differing only in the last argument, 0 or 1.
                  alertDialog.addAction(new BarItem(R.string.fms_yes,
                          1, new DefaultLocationCallback(this, libraryId, 0)));

                  alertDialog.addAction(new BarItem(R.string.fms_no,
                          1, new DefaultLocationCallback(this, libraryId, 1)));
                  alertDialog.show();
               }
            }
         }
      }
   }

   public final void resetLayoutHeight() {
      NavigationController navigationController = this.getNavigationController();
      if(navigationController != null) {
         ViewGroup toolbar = navigationController.toolbar;
         if(toolbar != null) {
            // Only a library with a parent resets the height. The toolbar's child at index 1 is
            // assumed to be a LinearLayout with RelativeLayout params, so the toolbar needs at
            // least two children.
            if(this.library != null && this.library.parent != null) {
               LinearLayout child = (LinearLayout)toolbar.getChildAt(1);
               RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) child.getLayoutParams();
               if(params == null) {
                  params = new RelativeLayout.LayoutParams(-1, -1);
               }

               // -1 is MATCH_PARENT, which makes that child fill the toolbar's height.
               params.height = -1;
               child.setLayoutParams(params);
            }

         }
      }
   }

   @Override
   public void e0()
   {
      // Clears the static LibraryManager.instance before delegating to super.e0().
      LibraryManager.instance = null;
      super.e0();
   }

   public final void updateAccountMenuItems() {
      TPMainActivity activity = (TPMainActivity)O();
      if(activity != null) {
         String authUsername = ActionContext.getInstance().session.authMethod;
         // A null or empty authMethod counts as "anonymous". That hides both items below, for
         // example null gives "anonymous", so both are false and GONE.
         if(TextUtils.isEmpty(authUsername)) {
            authUsername = "anonymous";
         }

         // Delete-account also needs the tp_auth_create_account resource flag, while log-out needs
         // only a non-anonymous session.
         this.setMenuItemVisible(T().getBoolean(R.bool.tp_auth_create_account) && !authUsername.equals("anonymous"), R.id.hamburgerDeleteAccount, R.id.hamburgerDeleteAccountSeparator, new DrawerMenuAction(this,activity,3));
         this.setMenuItemVisible(!authUsername.equals("anonymous"), R.id.hamburgerLogOut, R.id.hamburgerLogOutSeparator, new DrawerMenuAction(this,activity,1));
      }
   }

   public final void setMenuItemVisible(boolean isMenuVisible, int menuId, int separatorId, Runnable runnable) {
      // Both ids must exist in hamburgerView, or the setVisibility calls below fail on null.
      FMSTextView menu = (FMSTextView)this.hamburgerView.findViewById(menuId);
      View separator = this.hamburgerView.findViewById(separatorId);
      // GONE rather than INVISIBLE removes the row and its separator from the drawer layout, so no
      // gap is left.
      int visible = isMenuVisible ? View.VISIBLE : View.GONE;
      menu.setVisibility(visible);
      separator.setVisibility(visible);
      // The listener is attached whatever the visibility, so a row shown later already has its
      // action.
      menu.setOnClickListener(new ClickHandler2(2, runnable));
   }

   public final void showFavoriteLocationDialog(String title, String message, boolean backbuttonRequired) {
      // Stops a second dialog from stacking over one still on screen; a dismissed dialog is simply
      // replaced.
      if(alertDialog != null && alertDialog.isShowing()) {
         return;
      }
      TPMainActivity activity = (TPMainActivity)O();
      if(activity != null) {
         LayoutInflater inflater = LayoutInflater.from(activity);
         View layout = inflater.inflate(R.layout.select_favorite_location, null, false);
         TextView titleTV = (FMSTextView)layout.findViewById(R.id.tv_title);
         TextView messageTV = (FMSTextView)layout.findViewById(R.id.tv_message);
         ImageView logoIV = (ImageView)layout.findViewById(R.id.iv_logo);
         titleTV.setText(title);
         messageTV.setText(message);
         logoIV.setImageResource(2131230925);
         Resources res = FMSApplication.getInstance().getResources();
         // The whole logo image is tinted with fmsTintColor.
         logoIV.setImageTintList(ColorStateList.valueOf(res.getColor(R.color.fmsTintColor)));
         this.alertDialog = new StyledAlertDialog(this.O(), "", layout);
         // ActionCallback gets backbuttonRequired. When it is true only OK is offered;
         // promptFavoriteLocation passes false, so it also gets the No button.
         this.alertDialog.addAction(new BarItem(R.string.dialog_button_ok, 2, new ActionCallback(this, backbuttonRequired)));
         if(!backbuttonRequired) {
            this.alertDialog.addAction(new BarItem(R.string.location_setPreferred_button_no, 1, new DispatchAdapter(3, this)));
         }

         this.alertDialog.show();
      }
   }

   public final void showLibraryHome(boolean DelayedLocationRequest) {
      TPMainActivity activity = (TPMainActivity)O();
      if(activity != null) {
         // With DelayedLocationRequest set and the location permission missing, the permission is
         // requested first with SettingsMenuAction(this, 7) as the follow-up. Otherwise the
         // locations screen opens right away.
         if(DelayedLocationRequest && !activity.hasPermission("location")) {
            activity.requestPermissionThen("location", new SettingsMenuAction(this, 7));
         } else {
            LocationsHostFragment locationFragment = new LocationsHostFragment();
            Bundle bundle = new Bundle();
            // The locations screen is pushed on the root with a redirect flag and this library's
            // id.
            bundle.putBoolean("need_to_redirect_to_homepage", true);
            bundle.putString("libraryIdentifier", this.library.id);
            locationFragment.y0(bundle);
            activity.presentOnRoot(locationFragment);
         }
      }
   }

   public final void showLogoutDialog() {
      Dialog dialog = new Dialog(this.O(), R.style.DialogStyle);
      // Feature 1 is Window.FEATURE_NO_TITLE, and it has to be requested before setContentView
      // adds the content.
      dialog.requestWindowFeature(1);
      dialog.setContentView(R.layout.dialog_logout);
      dialog.findViewById(R.id.logout_btn_no).setOnClickListener(new DismissClickListener(dialog, 1));
      // No simply dismisses the dialog; Yes passes the dialog to app.notification.ClickHandler
      // with code 6.
      dialog.findViewById(R.id.logout_btn_yes).setOnClickListener(new app.notification.ClickHandler(this, 6, dialog));
      dialog.show();
   }

   public final void setupBottomBar()
   {
      Channel library = this.library;
      if( library == null ) {
         return;
      }

      TPMainActivity activity = (TPMainActivity) this.O();
      if(activity == null) {
         return;
      }

      NavigationController nc = getNavigationController();
      if ( nc == null ) {
         return;
      }

      // Only the top fragment touches the shared toolbar; any early return here leaves toolbar and
      // the bottom bar unchanged.
      if ( nc.getTopFragment() != this ) {
         return;
      }

      ActionContext parent = library.parent;

      this.toolbar = nc.toolbar;
      // Passes true only for a library without a parent.
      nc.runChromeAnimation(parent == null, false);

      // In mode 3 a parented library keeps the toolbar and animation but gets no bottom bar
      // controller.
      if ( AppState.getInstance().mode == 3 && parent != null ) {
         return;
      } else if ( parent != null && this.toolbar != null ) {
         // now for the bottom bar implementation
         this.bottomBarController = new PushNotificationController(activity, this.toolbar, parent);
         ArrayList<ToolbarButton> buttons = new ArrayList();
         Context context = bottomBarController.context;
         // Each shown item is followed by a spacer, so n items give 2n + 1 buttons; for example 3
         // items make 7 entries, starting and ending with a spacer.
         buttons.add(ToolbarButton.createSpacer(context));
         ArrayList bottomBarList = (ArrayList) bottomBarController.user.value;

         LayoutInflater layoutInflater = LayoutInflater.from(context);
         for(int i = 0; i< bottomBarList.size(); i++) {
            ActionBarItem item = (ActionBarItem) bottomBarList.get(i);

            boolean showPhoneButton = true;
            //Suppress the "phone" button if the device does not have dialing capability
            if(item.itemType().equals("phone")) {
               Intent dialIntent = new Intent(android.content.Intent.ACTION_DIAL);
               showPhoneButton = (dialIntent.resolveActivity(context.getPackageManager())!=null);
            }

            if(showPhoneButton) {
               View contentView = layoutInflater.inflate(R.layout.bottom_bar_layout_item, this.bottomBarController.toolbar, false);
               // -2 is WRAP_CONTENT in both directions.
               contentView.setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
               ImageView iv = (ImageView) contentView.findViewById(R.id.menu_icon);
               item.toImageView(iv);
               FMSTextView tv = (FMSTextView) contentView.findViewById(R.id.menu_title);
               item.toTextView(tv);
               FMSBadge badge = (FMSBadge) contentView.findViewById(R.id.menu_badge);
               if (item instanceof TPNotificationsItem) {
                  TPNotificationsItem notificationsItem = (TPNotificationsItem) item;
                  // The notifications item keeps a reference to its badge and gets its first count
                  // right away.
                  notificationsItem.setBadge(badge);
                  PushNotificationController.updateBadge(badge, notificationsItem);
               }
               if (item instanceof View.OnClickListener) {
                  View.OnClickListener clickHandler = (View.OnClickListener) item;
                  // Items that are also click listeners are wired to the row, the icon and the
                  // badge, so a tap on any of them triggers the item.
                  contentView.setOnClickListener(clickHandler);
                  iv.setOnClickListener(clickHandler);
                  badge.setOnClickListener(clickHandler);
               }
               buttons.add(new ToolbarButton(context, contentView));
               buttons.add(ToolbarButton.createSpacer(context));
            }
         }
         // The finished button list is laid out before the controller is registered with the
         // activity.
         bottomBarController.toolbar.layoutButtons(-1, buttons);
         bottomBarController.register(activity);
      }
   }

   @Override
   public void onStateChanged(boolean updated, boolean auth)
   {
      // Clears the guard whatever the updated and auth values are, so the next
      // ensureLibraryIsUpdated runs fully.
      this.ensuringLibrary = false;
   }
   @Override
   public void q0(View view, Bundle bundle) {
      super.q0(view, bundle);
      TPMainActivity activity = (TPMainActivity)O();
      // Returning here leaves hamburgerView null, and setMenuItemVisible and
      // updateAccountMenuItems depend on it.
      if( activity == null ) {
         return;
      }
      this.menuHelper = new HamburgerMenuHelper(activity);
      LayoutInflater layoutInflater = LayoutInflater.from(activity);
      this.hamburgerView = (LinearLayout)layoutInflater.inflate(R.layout.tp_library_hamburger, activity.drawerLayout, false);
      this.hamburgerView.setOnClickListener(new EmptyClickListener());
      LinearLayout linearLayout = (LinearLayout)this.hamburgerView.findViewById(R.id.linearLayoutTitle);
      FMSTextView textView = (FMSTextView)this.hamburgerView.findViewById(R.id.textView);
      ImageView iv = (ImageView)this.hamburgerView.findViewById(R.id.hamburger);
      Resources resources = activity.getResources();

      int colorId = 0;
      // The reverse flag swaps the roles of the colors. Reversed, the title bar uses the title
      // color as background and the navbar color for icon and text; otherwise the background is
      // the navbar color, the icon the bar-button color and the text the title color.
      if(resources.getBoolean(R.bool.library_hamburger_reverse_navbar)) {
         linearLayout.setBackgroundColor(resources.getColor(R.color.fmsNavigationBarTitleColor));
         iv.setColorFilter(resources.getColor(R.color.fmsNavigationBarColor));
         // colorId holds a resolved color value, not a resource id.
         colorId = resources.getColor(R.color.fmsNavigationBarColor);
      } else {
         linearLayout.setBackgroundColor(resources.getColor(R.color.fmsNavigationBarColor));
         iv.setColorFilter(resources.getColor(R.color.fmsNavigationBarBarButtonItemColor));
         colorId = resources.getColor(R.color.fmsNavigationBarTitleColor);
      }

      textView.setTextColor(colorId);
      this.hamburgerView.findViewById(R.id.hamburger).setOnClickListener(new HamburgerToggleListener(2, activity));
      boolean isVisible = resources.getBoolean(R.bool.library_hamburger_show_settings);
      this.setMenuItemVisible(isVisible, R.id.hamburgerSettings, R.id.hamburgerSettingsSeparator, new SettingsMenuAction(this,2));
      boolean isSearchVisible = resources.getBoolean(R.bool.library_hamburger_show_search);
      this.setMenuItemVisible(isSearchVisible, R.id.hamburgerSearch, R.id.hamburgerSearchSeparator, new DrawerMenuAction(this,activity,2));
      boolean isBookmarksVisible = resources.getBoolean(R.bool.library_hamburger_show_bookmarks);
      this.setMenuItemVisible(isBookmarksVisible, R.id.hamburgerBookmarks, R.id.hamburgerBookmarksSeparator, new DrawerMenuAction(this,activity,0));
      boolean isNotificationsVisible = resources.getBoolean(R.bool.library_hamburger_show_notifications);
      this.setMenuItemVisible(isNotificationsVisible, R.id.hamburgerNotifications, R.id.hamburgerNotificationsSeparator, new DrawerMenuAction(this,activity,4));
      boolean isShareAppVisible = resources.getBoolean(R.bool.library_hamburger_show_share_app);
      this.setMenuItemVisible(isShareAppVisible, R.id.hamburgerShareApp, R.id.hamburgerShareAppSeparator, new SettingsMenuAction(this,3));
      boolean isAboutAppVisible = resources.getBoolean(R.bool.library_hamburger_show_about_this_app);
      this.setMenuItemVisible(isAboutAppVisible, R.id.hamburgerAbout, R.id.hamburgerAboutSeparator, new SettingsMenuAction(this,4));
      boolean isAcknowledgementsVisible = resources.getBoolean(R.bool.library_hamburger_show_acknowledgements);
      this.setMenuItemVisible(isAcknowledgementsVisible, R.id.hamburgerAcknowledgements, R.id.hamburgerAcknowledgementsSeparator, new SettingsMenuAction(this,5));
      // The ToS row shows only if this file exists in the app files directory when the view is
      // created; this class does not check it again later.
      boolean TOS = (new File(AppPaths.getFilesDir(), "terms-of-service.latest.html")).exists();
      this.setMenuItemVisible(TOS, R.id.hamburgerToS, R.id.hamburgerToSSeparator, new SettingsMenuAction(this,6));
      // The ToU and privacy rows depend on their URL string resources being non-empty.
      boolean TOSUrlPresent = !TextUtils.isEmpty(this.W(R.string.library_hamburger_terms_of_use_url));
      this.setMenuItemVisible(TOSUrlPresent, R.id.hamburgerToU, R.id.hamburgerToUSeparator, new SettingsMenuAction(this,0));
      boolean privacyPolicyUrlPresent = !TextUtils.isEmpty(this.W(R.string.library_hamburger_privacy_policy_url));
      this.setMenuItemVisible(privacyPolicyUrlPresent, R.id.hamburgerPrivacyPolicy, R.id.hamburgerPrivacyPolicySeparator, new SettingsMenuAction(this,1));
      // Sets the initial account rows; onPrepareAppear refreshes them on each appearance.
      this.updateAccountMenuItems();
      FMSTextView tv = (FMSTextView)this.hamburgerView.findViewById(R.id.hamburgerVersion);
      tv.setText("Version: " + FMSApplication.getInstance().getVersionString());
      if(resources.getBoolean(R.bool.tp_show_navbar_logo)) {
         this.navbarLogo = new ImageView(activity);
         // The logo is created and sized here but not added to any view in this class.
         this.navbarLogo.setImageDrawable(resources.getDrawable(2131231086));
         int logoWidth = T().getDimensionPixelSize(R.dimen.tp_navbar_logo_width);
         int logoHeight = T().getDimensionPixelSize(R.dimen.tp_navbar_logo_height);
         ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(logoWidth, logoHeight);
         // setMargins takes pixels, so this is a 2px margin on every side.
         layoutParams.setMargins(2, 2, 2, 2);
         this.navbarLogo.setLayoutParams(layoutParams);
      }
   }
}
