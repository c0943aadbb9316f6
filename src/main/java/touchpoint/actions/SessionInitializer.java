/*
 * Fills the shared AppState at session start: creates a per-app download folder under the files
 * directory, then records its URI, the API base URI, mode 0, the kui flag, the app id and the
 * start time. getInstance lazily creates one SessionResetAction with mode 0 under the class lock
 * and returns that same object until instance is reassigned.
 */
package touchpoint.actions;

import android.net.Uri;

import java.io.File;
import java.util.Date;

import app.core.FMSApplication;

import app.common.ApiUrls;
import util.AppPaths;

import org.sccm.mobl.R;

import app.session.AppState;

public abstract class SessionInitializer {
	public static SessionInitializer instance;

	public static synchronized SessionInitializer getInstance() {
		SessionInitializer s;
		if (SessionInitializer.instance == null) {
			SessionInitializer.instance = new SessionResetAction(0);
		}
		s = SessionInitializer.instance;
		return s;
	}

	public void initSession() {
		File associatedFile = new File(AppPaths.getFilesDir().getAbsolutePath());
		File resourceDownloadFolder = new File(associatedFile, FMSApplication.getInstance().getAppId());
		resourceDownloadFolder.mkdirs();
		AppState appState = AppState.getInstance();
		appState.downloadFolderUri = Uri.fromFile(resourceDownloadFolder);
		appState.baseUri = Uri.parse(ApiUrls.getBaseUrl().toString());
		// mode is reset to 0 here; SessionResetAction with mode 1 overwrites it after this method
		// returns.
		appState.mode = 0;
		appState.useKui = FMSApplication.getInstance().getResources().getBoolean(R.bool.tp_library_use_kui);
		appState.appId = FMSApplication.getInstance().getAppId();
		appState.sessionStart = new Date();
	}
}
