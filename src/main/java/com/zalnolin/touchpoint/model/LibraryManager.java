/*
 * Owns app-wide library state: a lazily created singleton holding the disk cache, the current
 * Channel, the known auth ids and a set of state listeners. Construction restores auth ids from
 * the files folder, reuses or builds the Channel for the current preferences name, seeds a
 * downloaded-media category, and starts CacheLoaderThread to read cached categories or, when
 * online and signed in, to fetch. applyAuthIds replaces and persists the id list when it changes
 * and notifies listeners through the handler, while updateWithJSON rebuilds the Channel from an
 * index document under the channel's lock.
 */
package com.zalnolin.touchpoint.model;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import app.background.VariableComparator;
import cache.Storage;
import app.session.AppState;
import app.core.FMSApplication;
import app.core.AppLog;
import app.dialog.VisibilityTask;
import app.dialog.BarItem;
import app.dialog.DispatchAdapter;
import app.dialog.FMSActivity;
import app.dialog.StyledAlertDialog;
import app.dispatch.ActionContext;
import app.touchpoint.document.TouchpointDocument;
import app.billing.StateListener;
import network.Connectivity;
import app.shared.util.NotificationParams;
import util.AppPaths;
import util.Preferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.sccm.mobl.R;

public final class LibraryManager {

	static public LibraryManager instance = null;

	/**
	 * The first call builds the manager, so all of the constructor's disk, dialog and thread work
	 * runs inside it.
	 */
	static public LibraryManager getInstance() {
		if (instance == null)
			instance = new LibraryManager();
		return instance;
	}

	final public Storage diskCache;
	final public AppState settings;
	public Channel library;

	final public HashSet<StateListener> listeners;

	public boolean initialFetchStarted;
	/**
	 * Read by ConditionCheck in mode 0; applyAuthIds and loadAuthIds replace the whole list rather
	 * than editing it.
	 */
	public ArrayList<String> authIds;

	/**
	 * Null when no Handler could be made on the constructing thread; applyAuthIds then posts no
	 * notifications.
	 */
	public Handler handler;
	final public androidx.activity.result.c_2 cacheLauncher;

	public LibraryManager() {

		authIds = new ArrayList<>();
		initialFetchStarted = false;
		listeners = new HashSet<>();

		// authIds are stored in the files folder, outside the library cache folder
		File filesDir = AppPaths.getFilesDir();
		File authIdsFile = new File(filesDir, "authids.json");
		// A missing file leaves the list empty; a failure while reading keeps any ids added before
		// it and is logged.
		if (authIdsFile.exists()) {
			try {
				String contents = AppPaths.readText(authIdsFile);
				JSONArray array = new JSONArray(contents);
				for (int i = 0; i < array.length(); i++) {
					String authId = array.getString(i);
					authIds.add(authId);
				}
			} catch (Throwable t) {
				AppLog.write(1, "Failed to read cached authIds", t);
			}
		}

		settings = AppState.getInstance();
		String key = (String) settings.preferencesName;

		final Context context = FMSApplication.getInstance();

		// The cache sits in a subfolder named after the preferences name, so each profile gets its
		// own cache root.
		File cacheRoot = new File(context.getCacheDir(), key);
		cacheRoot.mkdirs();
		diskCache = new Storage(15, cacheRoot);

		NotificationParams params = NotificationParams.getInstance();
		// A Channel already registered under this key in NotificationParams is reused as is,
		// skipping the setup below.
		library = (Channel) ((HashMap) params.payload).get(key);
		if (library == null) {
			library = new Channel();
			library.parent = null;
			library.cacheMap = new HashMap<>();
			library.id = key;
			// preload the downloaded media category
			try {
				// The downloaded media category is built locally from a fixed identifier so it
				// exists before any index is fetched. Any failure here is logged and leaves the
				// category out.
				JSONObject downloads = new JSONObject();
				downloads.put("identifier", "5011F71A-D289-49A0-BA71-E304D466E279");
				downloads.put("title", context.getString(R.string.tp_downloaded_media_title));
				downloads.put("description", context.getString(R.string.tp_downloaded_media_description));
				downloads.put("metadata", new JSONObject());
				downloads.put("assets", new JSONObject());
				// Inserted with no parent into this channel, then given the channel as its local
				// library before loadItems runs and it joins extraCategories.
				TPCategory category = (TPCategory) Node.insertOrUpdateNode(downloads, null, library, TPCategory.class);
				category.setLocalLibrary(library);
				category.loadItems();
				if (library.extraCategories == null)
					library.extraCategories = new LinkedHashSet<>();
				library.extraCategories.add(category);
			} catch (Exception e) {
				AppLog.write(1, "Failed to load the downloaded media category", e);
			}

			// load the cached categories when they are on disk
			Storage diskCache = LibraryManager.this.diskCache;
			File categoriesDir = new File((File) diskCache.root, "categories");
			if (!categoriesDir.exists())
				categoriesDir.mkdirs();
			// Cached categories are read only when category.json exists; the loader is started
			// with 1 here and with 0 for the online fetch below.
			if (new File(categoriesDir, "category.json").exists())
				new CacheLoaderThread(this, 1).start();
		}

		try {
			// new Handler() binds to the current thread's Looper and throws when there is none,
			// hence the fallback to null.
			handler = new Handler();
		} catch (Exception e) {
			handler = null;
			e.printStackTrace();
		}

		cacheLauncher = new androidx.activity.result.c_2(diskCache);

		// Offline with no cached category.json there is nothing to show, so the foreground
		// activity, if any, gets an error dialog whose OK button goes through a DispatchAdapter.
		if (!Connectivity.isConnected()) {
			Storage diskCache = LibraryManager.this.diskCache;
			File categoriesDir = new File((File) diskCache.root, "categories");
			if (!categoriesDir.exists())
				categoriesDir.mkdirs();
			if (!new File(categoriesDir, "category.json").exists()) {
				FMSActivity activity = FMSActivity.foregroundActivity;
				if (activity != null) {
					StyledAlertDialog alertDialog = new StyledAlertDialog(activity, R.string.tp_initial_download_error_title, R.string.tp_initial_download_error_message);
					DispatchAdapter dispatchHandler = new DispatchAdapter(6, activity);
					alertDialog.addAction(new BarItem(R.string.fms_ok, 1, dispatchHandler));
					alertDialog.show();
				}
			}
		} else {
			ActionContext actionContext = ActionContext.getInstance();
			if (actionContext.session.isAuthenticated()) {
				// The flag is set before the loader starts, so it already reads true while the
				// fetch runs.
				if (!initialFetchStarted) {
					initialFetchStarted = true;
					new CacheLoaderThread(this, 0).start();
				}
			}
		}
	}

	/**
	 * Listeners sit in a HashSet, so adding one twice registers it once and notification order is
	 * not fixed.
	 */
	public final void addListener(StateListener listener) {
		listeners.add(listener);
	}

	public static void applyAuthIds(LibraryManager libraryManager, final boolean fetchError, ArrayList<String> authIds) {
		boolean unchanged = true;
		// Two empty lists count as unchanged; otherwise a size difference, e.g. [a] against [a,
		// c], marks a change without comparing entries.
		if (!libraryManager.authIds.isEmpty() || !authIds.isEmpty()) {
			unchanged = false;
			if (libraryManager.authIds.size() == authIds.size()) {
				// Both lists are sorted in place with a VariableComparator before the
				// entry-by-entry comparison below.
				libraryManager.authIds.sort(new VariableComparator(10));
				authIds.sort(new VariableComparator(11));
				unchanged = true;
				for (int i = 0; i < authIds.size(); i++) {
					if (!libraryManager.authIds.get(i).contentEquals(authIds.get(i))) {
						unchanged = false;
						break;
					}
				}
			}
		}
		if (!unchanged) {
			// The caller's list object itself becomes the stored list, so later edits to it show
			// up here.
			libraryManager.authIds = authIds;
			// save the authIds to the files folder for next time
			try {
				JSONArray array = new JSONArray();
				for (String authId : libraryManager.authIds)
					array.put(authId);
				String value = array.toString();
				AppPaths.writeText(new File(AppPaths.getFilesDir(), "authids.json"), value);
			} catch (Throwable t) {
				AppLog.write(1, "Failed to cache authIds", t);
			}
		}

		// notify listeners even when the auth ids are unchanged
		for (StateListener listener : libraryManager.listeners) {
			// Each listener gets a VisibilityTask carrying the fetch-error flag and whether the
			// ids changed, posted 100 ms later on the handler.
			VisibilityTask appliedState = new VisibilityTask(2, listener, fetchError, !unchanged);
			Handler handler = libraryManager.handler;
			if (handler != null) {
				handler.postDelayed(appliedState, 100L);
			}
		}
	}

	/**
	 * Replaces the ids from a JSON array string; a parse failure keeps whatever was added before
	 * it, possibly nothing, and nothing is written to disk or sent to listeners.
	 */
	public final void loadAuthIds(String authIds) {
		this.authIds = new ArrayList<>();
		try {
			JSONArray array = new JSONArray(authIds);
			for (int i = 0; i < array.length(); i++) {
				String authId = array.getString(i);
				this.authIds.add(authId);
			}
		} catch (Exception e) { }
	}

	public static void updateWithJSON(LibraryManager libraryManager, JSONObject data) {

		// cacheUri is refreshed on every call, even when the identifier check skips the rebuild,
		// so Asset.attachTo uses the current download folder.
		libraryManager.library.cacheUri = (Uri) libraryManager.settings.downloadFolderUri;

		String identifier = data.optString("identifier");
		String currentIdentifier = libraryManager.library.identifier;
		// A null current identifier, as on the first load, always leads to a rebuild.
		if (currentIdentifier != null && currentIdentifier.equals(identifier)) {
			AppLog.info("Not updating library because identifier hasn't changed.");
		} else {
			AppLog.info("Updating library. Index identifier is " + identifier);

			Channel library = libraryManager.library;
			// The whole rebuild holds the channel's monitor, so other code that synchronizes on
			// the channel never sees it half filled.
			synchronized (library) {
				try {
					// getString throws when identifier, language or asset-base-url is missing, and
					// the catch below then logs and stops the parse there.
					library.identifier = data.getString("identifier");
					NotificationParams params = NotificationParams.getInstance();
					String id = library.id;
					((HashMap) params.payload).put(id, library);
					data.getString("language");
					library.assetBaseUri = Uri.parse(data.getString("asset-base-url"));
					library.preamble = data.optString("preamble");
					library.allowsSharing = data.optBoolean("allows-sharing", true);
					data.optBoolean("allows-library-sharing", false);
					library.categoryNotificationsEnabled = data.optBoolean("category-notifications-enabled", true);
					library.title = data.optString("title");
					JSONObject startupAssets = null;
					// These collections start empty for this parse; Alternate.alternateFor and
					// Asset.attachTo create their sets again on first add.
					library.alternates = null;
					library.assets = null;
					library.items = null;
					library.catalogRefs = null;
					library.categoryRefs = null;
					library.itemRefs = null;
					JSONObject assetSizeData = data.optJSONObject("asset-sizes");
					// Missing asset-sizes become an empty object, so every parser below gets a
					// non-null one.
					if (assetSizeData == null)
						assetSizeData = new JSONObject();
					JSONObject appearanceData = data.optJSONObject("appearance");
					if (appearanceData != null) {
						JSONObject buttonAppearanceData = appearanceData.optJSONObject("button");
						if (buttonAppearanceData != null)
							library.buttonStyle = new ButtonStyle(ButtonStyle.getDefault(), buttonAppearanceData, library, assetSizeData);
					}
					JSONArray docToolbarOptions = data.optJSONArray("document-toolbar-options");
					if (docToolbarOptions != null) {
						for (int i = 0; i < docToolbarOptions.length(); i++) {
							String option = docToolbarOptions.getString(i);
							// Other options are ignored, and nothing here clears the flag once it
							// is set.
							if (option.contentEquals("completionCheckbox"))
								library.showsCompletionCheckbox = true;
						}
					}
					JSONObject alternateData = data.optJSONObject("alternates");
					if (alternateData != null) {
						Iterator<String> keys = alternateData.keys();
						while (keys.hasNext()) {
							String key = keys.next();
							String value = alternateData.optString(key);
							// Each pair goes through the shared Alternate cache, so the same key
							// reuses one object across rebuilds.
							Alternate alternate = Alternate.alternateFor(key, value, library);
							if (library.alternates == null)
								library.alternates = new LinkedHashSet<>();
							library.alternates.add(alternate);
						}
					}
					JSONArray categoryArray = data.optJSONArray("categories");
					if (categoryArray != null) {
						for (int i = 0; i < categoryArray.length(); i++) {
							JSONObject categoryData = categoryArray.optJSONObject(i);
							// Categories and documents are inserted first, because features, root
							// categories and item links below look them up by identifier.
							TPCategory.insertOrUpdateCategoryWithJSONObject(categoryData, assetSizeData, library);
						}
					}
					JSONArray documentArray = data.optJSONArray("documents");
					if (documentArray != null) {
						for (int i = 0; i < documentArray.length(); i++) {
							JSONObject documentData = documentArray.optJSONObject(i);
							TouchpointDocument.insertOrUpdateDocumentWithJSONObject(documentData, assetSizeData, library);
						}
					}
					JSONObject featureData = data.optJSONObject("document-features");
					if (featureData != null) {
						Iterator<String> keys = featureData.keys();
						while (keys.hasNext()) {
							String key = keys.next();
							String documentId = featureData.optString(key);
							// A feature is set only when its document id resolves to a known
							// document.
							if (TouchpointDocument.documentWithIdentifier(documentId) != null)
								DocumentFeature.setDocumentFeature(key, library);
						}
					}
					JSONObject imageData = data.optJSONObject("static-features");
					if (imageData != null)
						library.parseImages(imageData, assetSizeData);
					JSONArray rootCategories = data.optJSONArray("root-categories");
					if (rootCategories != null) {
						for (int i = 0; i < rootCategories.length(); i++) {
							String categoryId = rootCategories.optString(i);
							TPCategory category = TPCategory.categoryWithIdentifier(categoryId);
							// Unknown root category ids are skipped.
							if (category != null)
								library.getCategorySet().add(category);
						}
					}
					// link each category to its items
					JSONArray arrayCategories = data.optJSONArray("categories");
					if (arrayCategories != null) {
						for (int i = 0; i < arrayCategories.length(); i++) {
							JSONObject categDat = arrayCategories.optJSONObject(i);
							String identifier2 = categDat.optString("identifier");
							TPCategory category = TPCategory.categoryWithIdentifier(identifier2);
							if (category != null) {
								JSONArray items = categDat.optJSONArray("items");
								if (items != null) {
									// Item ids resolve to nodes in order, dropping ids with no
									// node, e.g. [x, missing, y] gives {x, y}, and the result
									// replaces the category's items.
									LinkedHashSet<Node> finders = new LinkedHashSet<>();
									for (int j = 0; j < items.length(); j++) {
										String findId = items.optString(j);
										Node node = Node.nodeWithIdentifier(findId);
										if (node != null) {
											finders.add(node);
										}
									}
									category.setItems(finders);
								}
							}
						}
					}
					JSONObject specials = data.optJSONObject("special-documents");
					if (specials != null) {
						library.knowledgeBaseWelcome = specials.optString("knowledge-base-welcome");
					}
					// parent is rebuilt only from toolbar-chrome, and miscellaneous-assets is read
					// only when that is present.
					library.parent = null;
					library.cacheMap = null;
					if (data.has("toolbar-chrome") && !data.isNull("toolbar-chrome")) {
						if (data.has("miscellaneous-assets") && !data.isNull("miscellaneous-assets"))
							startupAssets = data.getJSONObject("miscellaneous-assets");
						JSONArray toolbarData = data.getJSONArray("toolbar-chrome");
						library.parent = ActionContext.createToolbar(toolbarData, startupAssets, assetSizeData, library);
					}
				} catch (Exception e) {
					// Any failure ends the parse at that step; the steps already done stay
					// applied.
					AppLog.write(1, "TPLibrary.updateWithJSON threw an exception", e);
				}
			}

			// On the first rebuild for this preferences name, every visible item is passed to a
			// DateReadSetter with one shared Date, then notFirstRun is stored so later rebuilds
			// skip this.
			if (!Preferences.getFlags((String) libraryManager.settings.preferencesName).contains("notFirstRun")) {
				Channel library2 = libraryManager.library;
				synchronized (library2) {
					Date date = new Date();
					library2.getVisibleItems().forEach(new DateReadSetter(date));
				}
				String key = (String) libraryManager.settings.preferencesName;
				Preferences.setFlag(key, "notFirstRun");
			}
		}
	}
}
