/*
 * Handles Firebase Cloud Messaging callbacks for the app. Incoming messages become on-screen
 * prompts on the foreground activity. Each new or refreshed push token is posted, with a JSON
 * description of the device, to a registration endpoint. onNewToken and registerToken both end in
 * sendRegistration, which stores the token in the static pushToken before building the request, so
 * that buildDeviceInfo can include it in the body. registerToken gets the current token
 * asynchronously and sends it only after the token task succeeds. Message handling reads the
 * shared static FMSActivity.foregroundActivity and posts work to that activity's UI thread.
 */
package com.zalnolin.fmslib;

import app.common.ApiUrls;
import app.background.BackgroundTask;
import app.camera.analysis.TaskRunner;
import app.core.FMSApplication;
import app.core.AppLog;
import app.dialog.FMSActivity;
import app.dispatch.ActionContext;
import com.google.firebase.messaging.RemoteMessage;
import app.notification.NotificationStore;
import app.shared.util.NotificationParams;

import tokens.TokenProvider;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.net.RequestTask;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

import listeners.DrawingListener;

import androidx.collection.ArrayMap;

import fetch.FetchThread;

import http.HttpRequest;
import http.MediaTypes;

import imaging.ProxyWrapper;

import provider.DefaultAppProvider;

import util.RequestBodies;
import util.DimensionUtils;

import org.json.JSONObject;
import org.sccm.mobl.Application;
import org.sccm.mobl.R;

import callbacks.ResponseCallback;

import web.RequestBuilder;

import tasks.Completer;
import tasks.PendingTask;

import sources.TaskSource;

public class FMSFirebaseMessagingService extends FirebaseMessagingService
{
	/**
	 * Last token passed to sendRegistration. It is null until the first registration, and
	 * buildDeviceInfo reads it to fill the token field.
	 */
	public static String pushToken = null;

	@Override
	public final void onNewToken(String token)
	{
		AppLog.info("FMSFirebaseMessagingService.onNewToken: " + token);
		// The request runs on a thread that sendRegistration starts, so this callback returns
		// without waiting for the network.
		sendRegistration(token);
	}

	@Override
	public final void onMessageReceived(RemoteMessage message)
	{
		Application app = (Application) FMSApplication.getInstance();

		// A message with no notification part can still be shown when its data bundle sets the
		// flag that NotificationParams checks. The notification is then built from the data, so
		// the code below treats both kinds of message alike.
		if (message.notification == null && NotificationParams.isFlagSet(message.data))
		{
			message.notification = new DrawingListener(new NotificationParams(message.data));
		}
		if (message.notification != null)
		{
			DrawingListener params = message.notification;
			String title = params.first;
			String body = params.second;

			// collect the plain string entries of the payload, skipping the transport keys
			if (message.dataMap == null)
			{
				// The filtered map is cached in message.dataMap, so it is built at most once per
				// message. For example, data {url: x, from: y, gcm.n.e: 1} yields {url: x}.
				ArrayMap builder = new ArrayMap();
				BaseBundle bundle = message.data;
				for (String key : bundle.keySet())
				{
					Object value = bundle.get(key);
					if (value instanceof String)
					{
						String text = (String) value;
						if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
								&& !key.equals("message_type") && !key.equals("collapse_key"))
						{
							builder.put(key, text);
						}
					}
				}
				message.dataMap = builder;
			}
			ArrayMap data = message.dataMap;

			// An empty map gives null at once; otherwise a missing url key also gives null.
			// TextUtils.isEmpty treats null and an empty string alike.
			String url = ( data.isEmpty() ) ? null : (String) data.getOrDefault("url", null);
			if ( ! TextUtils.isEmpty(url) )
			{
				Activity current = FMSActivity.foregroundActivity;
				// The url path is taken only when the foreground activity is the main touchpoint
				// activity, and the return then skips the generic prompt below. In every other
				// case control falls through to the plain title and body prompt.
				if ( current instanceof TPMainActivity )
				{
					Uri uri = Uri.parse(url);
					current.runOnUiThread(new TaskRunner(current, title, body, uri, 4));
					return;
				}
			}
		}

		if (message.notification == null && NotificationParams.isFlagSet(message.data))
		{
			message.notification = new DrawingListener(new NotificationParams(message.data));
		}
		if (message.notification != null)
		{
			Activity current2 = FMSActivity.foregroundActivity;
			// When no activity is in the foreground, the message is dropped here and no UI is
			// shown.
			if ( current2 != null )
			{
				current2.runOnUiThread(new BackgroundTask(current2, message.notification.first, message.notification.second, 4));
			}
		}
	}

	/**
	 * Builds a JSON POST to the registration endpoint, passing the URI through ApiUrls.redirect,
	 * and runs it on a new FetchThread so the caller never blocks on the network. The response
	 * goes to the ResponseCallback.
	 */
	public static void sendRegistration(String token)
	{
		// Must come before the buildDeviceInfo call below, which reads this field to fill in the
		// token.
		pushToken = token;

		FMSApplication app = FMSApplication.getInstance();
		Uri uri = ApiUrls.redirect(new Uri.Builder().scheme("https").authority("push.acme-portal.example").appendPath("notifications").appendPath(app.getAppId()).appendPath("1").appendPath("register").build());
		RequestBuilder request = new RequestBuilder(11);
		request.setUrl(uri.toString());

		request.setHeader("CONNECTION", "keep-alive");
		request.setHeader("Content-Type", "application/json; charset=UTF-8");
		request.setHeader("X-Accept", "application/json");
		request.setMethod("POST", RequestBodies.create(MediaTypes.parse("application/json; charset=utf-8"), buildDeviceInfo().toString()));
		HttpRequest finished = request.build();

		ProxyWrapper wrapper = new ProxyWrapper(13);
		ResponseCallback callback = new ResponseCallback(3);
		Thread thread = new FetchThread(finished, callback);
		wrapper.delegate = thread;
		thread.start();
	}

	/**
	 * Gets the current token and sends the registration again. If the messaging instance has a
	 * token provider, the provider's task is used; otherwise a RequestTask that completes a
	 * Completer is queued, and the completer's task is used. Any exception while setting this up
	 * is printed and swallowed, so callers never see a failure.
	 */
	public static void registerToken()
	{
		try
		{
			ActionContext messagingStore = FirebaseMessaging.l;
			FirebaseMessaging messaging;
			// getInstance is called while holding the FirebaseMessaging class lock.
			synchronized (FirebaseMessaging.class)
			{
				messaging = FirebaseMessaging.getInstance(DefaultAppProvider.getDefaultApp());
			}
			TokenProvider provider = messaging.b;
			PendingTask firebaseToken;
			if ( provider != null )
			{
				firebaseToken = ((TaskSource)provider).getTokenTask();
			}
			else
			{
				// no token provider available: fetch the token on the messaging executor
				Completer completer = new Completer();
				RequestTask task = new RequestTask(messaging, 11, completer);
				messaging.g.execute(task);
				firebaseToken = completer.task;
			}
			// The task is checked once it completes. Unless it reports success, nothing is sent.
			firebaseToken.addOnCompleteListener(task ->
			{
				if ( ! task.isSuccessful() )
				{
					AppLog.error("FMSFirebaseMessagingService: Failed to get a token");
					return;
				}

				String currentToken = (String)task.getResult();
				sendRegistration(currentToken);
			});
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Builds the body as {device:{deviceid, os, osversion, model, language, app-data},
	 * container:{name, version, build, features}, token?, last_check?}. token and last_check are
	 * added only when non-empty. device and container are attached to root only after both are
	 * filled, so a failure before that point, for example in getPackageInfo, returns an empty
	 * object.
	 */
	public static JSONObject buildDeviceInfo()
	{
		JSONObject root = new JSONObject();

		try
		{
			Context context = FMSApplication.getInstance();

			// >>>> DeviceInfo
			JSONObject device = new JSONObject();

			// >>>> ContainerInfo
			JSONObject container = new JSONObject();

			device.put("deviceid", DimensionUtils.getDeviceId());
			device.put("os", "androidos");
			device.put("osversion", Build.VERSION.RELEASE);
			device.put("model", Build.MODEL);
			device.put("language", context.getResources().getConfiguration().locale.getLanguage());

			container.put("name", context.getString(R.string.Brand_Name));
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			container.put("version", pInfo.versionName);
			// versionCode is sent as a decimal string, so 42 becomes "42".
			container.put("build", Integer.toString(pInfo.versionCode));
			container.put("features", "");

			JSONObject appData = new JSONObject();
			// Failures while reading the account identifier are swallowed so that the rest of the
			// device info is still sent. app-data then holds only what was put before the failure.
			try
			{
				appData.put("mobl-device-identifier", DimensionUtils.getDeviceId());
				String accountId = ActionContext.getInstance().session.identifier;
				if ( ! TextUtils.isEmpty(accountId) )
				{
					appData.put("touchpoint-account-identifier", accountId);
				}
			}
			catch (Exception ex)
			{
			}
			device.put("app-data", appData);

			// <<<< DeviceInfo
			root.put("device", device);

			// <<<< ContainerInfo
			root.put("container", container);

			if ( ! TextUtils.isEmpty(pushToken) )
			{
				root.put("token", pushToken);
			}

			String lastNotification = NotificationStore.getLatestSentDateText();
			if ( lastNotification != null && ! lastNotification.isEmpty() )
			{
				root.put("last_check", lastNotification);
			}

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return root;
	}

}
