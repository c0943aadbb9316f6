/*
 * Implements one handler whose role is picked by the integer kind that each constructor sets, with
 * two untyped slots, primary and secondary, that hold different objects for each role. Each
 * constructor fills the slots for one role, such as a camera manager with its params, a capture
 * session, a billing logger, a fragment manager with a listener list, or resources with a package
 * name. The methods for that role cast the slots back to those types. A method called on an
 * instance built by a constructor for another role fails at its first cast. Callbacks shared by
 * several roles (onSuccess, onFailure, accept) switch on kind, while the other methods rely on the
 * caller having picked the matching constructor.
 */
package app.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.a0_2;

import app.analytics.TelemetryEventDispatcher;

import api.EventHolder;
import api.RemoteCall;

import app.client.ApiClient;
import app.client.BaseServiceClient;

import app.billing.PurchaseUpdateHandler;

import billingclient.BillingBroadcastReceiver;
import billingclient.BillingEventLogger;
import billingclient.BillingResult;

import callbacks.EventTransport;
import callbacks.FontCallback;

import cameracompat.AvailabilityCallbackWrapper;
import cameracompat.CallbackRunnable;
import cameracompat.CameraAccessFailure;
import cameracompat.CameraManagerParams;
import cameracompat.CameraManagerWrapper;
import cameracompat.CaptureCallbackWrapper;
import cameracompat.SessionParams;
import cameracompat.StateCallbackWrapper;

import cameracore.AvailabilityListener;
import cameracore.BurstCaptureListener;
import cameracore.RepeatingCaptureListener;
import cameracore.SurfaceCombinationTable;

import com.zalnolin.fmslib.ui.FMSTextView;
import com.zalnolin.touchpoint.model.Asset;
import com.zalnolin.touchpoint.model.Channel;
import com.zalnolin.touchpoint.model.LibraryManager;
import com.zalnolin.touchpoint.model.Subscriptions;
import com.zalnolin.touchpoint.model.TPCategory;
import com.google.android.gms.internal.measurement.g_2;
import com.google.android.gms.internal.measurement.i3_2;
import com.google.android.gms.internal.measurement.m3_2;
import com.google.android.gms.internal.measurement.m5_2;
import com.google.android.gms.internal.play_billing.a2_2;
import com.google.android.gms.internal.play_billing.f2_2;
import com.google.android.gms.internal.play_billing.m2_2;
import com.google.android.gms.internal.play_billing.x1;
import com.google.android.gms.internal.play_billing.z_2;

import common.ArgsRunnable;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;

import core.CameraInitException;
import core.ClosableHandle;

import app.downloads.DataHolder;

import executors.CameraExecutor;

import factories.InstanceFactory;

import billing.BillingManager;

import app.fonts.TypefaceResult;

import androidx.arch.core.util.Function;

import futures.FutureResultCallback;

import binder.BinderProxy;
import ipc.ParcelWriter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

import app.notification.ClickHandler;

import messaging.MessagingExecutor;
import messaging.MessagingRpc;
import messaging.ResponseContinuation;

import org.json.JSONObject;
import org.sccm.mobl.R;

import profiles.ProfileHelper;

import providers.InstanceProvider;

import remote.RemoteRequest;
import remote.RemoteServiceClient;
import remote.RemoteServiceProxy;
import remote.StatusCallback;
import remote.TaskResultCallback;

import app.pageview.LayoutTask;

import app.session.AppState;

import tasks.TaskListener;
import tasks.TaskContinuation;
import tasks.PendingTask;


import telemetry.LoggerCache;
import telemetry.LoggerOptions;
import telemetry.LoggerRegistry;
import telemetry.TelemetryLogger;

import threading.MainThreadHandler;

import transport.BackendContextFactory;
import transport.BackendRegistry;

import util.Checks;
import util.Preferences;

/**
 * Implements several callback and factory interfaces so one object can be handed to futures, task
 * chains, remote calls and instance providers; which interface method does useful work depends on
 * how the instance was built.
 */
public class DispatchHandler implements FutureResultCallback, InstanceFactory, TaskContinuation, TaskListener, RemoteCall
{
	/**
	 * Role selector written by every constructor; only onFailure, onSuccess and accept read it,
	 * and every other method trusts the slots to already hold the right types.
	 */
	public int kind;
	/**
	 * First role-specific slot; its type varies with kind, for example CameraManager for kind 5,
	 * TreeMap for kind 29, CopyOnWriteArrayList for kind 11.
	 */
	public Object primary;
	/**
	 * Second role-specific slot, often the configuration or collaborator for what primary holds,
	 * such as camera params, session params, a package name or a fragment manager.
	 */
	public Object secondary;

	/**
	 * Leaves both slots null, so any method that casts and dereferences them fails with a
	 * NullPointerException.
	 */
	public DispatchHandler()
	{
		this.kind = 12;
	}

	public DispatchHandler(int kind)
	{
		this.kind = kind;
		// Kinds 18 and 19 keep both slots null, 21 fills only secondary, and 29 gets two TreeMaps,
		// the form dispatchEvent walks in ascending key order; every other kind falls to the
		// default pair.
		switch (kind)
		{
			default:
			{
				this.primary = new a0_2();
				this.secondary = new HashMap<>();
			}
			break;

			case 18:
			case 19:
			break;

			case 21:
			{
				this.secondary = new HashMap<>();
			}
			break;

			case 29:
			{
				this.primary = new TreeMap<>();
				this.secondary = new TreeMap<>();
			}
			break;
		}
	}

	/**
	 * The first argument is stored in secondary and the second in primary, the reverse of the
	 * constructor below, so callers must pass them in that order.
	 */
	public DispatchHandler(Object primary, Object secondary, int kind)
	{
		this.kind = kind;
		this.primary = secondary;
		this.secondary = primary;
	}

	public DispatchHandler(Object primary, int kind, Object secondary)
	{
		this.kind = kind;
		this.primary = primary;
		this.secondary = secondary;
	}

	/**
	 * Kind 4 backs setRepeatingRequest and captureBurst; the null check fails here rather than at
	 * the first capture call.
	 */
	public DispatchHandler(CameraCaptureSession cameraCaptureSession, SessionParams sessionParams)
	{
		this.kind = 4;
		Objects.requireNonNull(cameraCaptureSession);
		this.primary = cameraCaptureSession;
		this.secondary = sessionParams;
	}

	/**
	 * Kind 26: the package name comes from a resource this app knows exists, so getResourceString
	 * later searches string resources in that same package.
	 */
	public DispatchHandler(Context context)
	{
		this.kind = 26;
		Checks.checkNotNull(context);
		Resources resources = context.getResources();
		this.primary = resources;
		this.secondary = resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue);
	}

	/**
	 * Kind 13 backs logEvent and logResponse; the f2_2 value may be null, and those methods then
	 * leave it out of each message.
	 */
	public DispatchHandler(Context context, f2_2 f2_2)
	{
		this.kind = 13;
		this.secondary = new BillingEventLogger(context);
		this.primary = f2_2;
	}

	/**
	 * Kind 3 builds one SurfaceCombinationTable per camera id, keyed by id in primary; an empty
	 * set yields an empty map, and a table that throws CameraInitException aborts construction.
	 */
	public DispatchHandler(Context context, ProfileHelper profileHelper, CameraManagerWrapper cameraManager, LinkedHashSet<String> set)
		throws CameraInitException
	{
		this.kind = 3;
		this.primary = new HashMap<>();
		this.secondary = profileHelper;
		// A null cameraManager fails instanceof, so in that case a wrapper is built from the
		// context and the main-thread handler.
		if (!(cameraManager instanceof CameraManagerWrapper))
		{
			cameraManager = CameraManagerWrapper.from(context, MainThreadHandler.getInstance());
		}
		Objects.requireNonNull(context);
		// The set iterates in insertion order and cannot hold duplicates, so each id gets exactly
		// one table.
		for (String str : set)
		{
			((Map) this.primary).put(str, new SurfaceCombinationTable(context, str, cameraManager, (ProfileHelper) this.secondary));
		}
	}

	/**
	 * Kind 14 passes this instance into the broadcast receiver together with the purchase handler
	 * and the second handler.
	 */
	public DispatchHandler(Context context, PurchaseUpdateHandler f_2, DispatchHandler notifyLocalPurchasesUpdated)
	{
		this.kind = 14;
		this.primary = context;
		this.secondary = new BillingBroadcastReceiver(this, f_2, notifyLocalPurchasesUpdated);
	}

	/**
	 * Supplies a fresh ProfileHelper and otherwise behaves like the four-argument camera
	 * constructor.
	 */
	public DispatchHandler(Context context, CameraManagerWrapper cameraManager, LinkedHashSet<String> set)
		throws CameraInitException
	{
		this(context, new ProfileHelper(), cameraManager, set);
	}

	/**
	 * Kind 5: "camera" is the platform camera service name, and the params provide the handler and
	 * the listener-to-wrapper map used by the camera methods below.
	 */
	public DispatchHandler(Context context, CameraManagerParams cameraManagerParams)
	{
		this.kind = 5;
		this.primary = (CameraManager) context.getSystemService("camera");
		this.secondary = cameraManagerParams;
	}

	/**
	 * Kind 17: the first object maps "light" and "dark" to names, and the second maps each name to
	 * a long. For example {"light":"a"} with {"a":42} passes 42 for the light asset.
	 */
	public DispatchHandler(JSONObject jSONObject, JSONObject jSONObject2, Channel channel)
	{
		this.kind = 17;
		try
		{
			// Any missing key or failure is swallowed, so secondary stays null when only the dark
			// lookup fails, and both stay null when the light lookup fails.
			String string = jSONObject.getString("light");
			this.primary = Asset.getOrCreate("image", "image", string, jSONObject2.getLong(string), channel);
			String string2 = jSONObject.getString("dark");
			this.secondary = Asset.getOrCreate("image", "image", string2, jSONObject2.getLong(string2), channel);
		}
		catch (Throwable e)
		{
		}
	}

	/**
	 * Kind 11: a CopyOnWriteArrayList lets the dispatch methods iterate a snapshot while listeners
	 * are added or removed on other threads.
	 */
	public DispatchHandler(FragmentManager fragmentManager)
	{
		this.kind = 11;
		this.primary = new CopyOnWriteArrayList<>();
		this.secondary = fragmentManager;
	}

	public DispatchHandler(CardView cardView)
	{
		this.kind = 9;
		this.secondary = cardView;
	}

	public DispatchHandler(TextView textView)
	{
		this.kind = 1;
		Objects.requireNonNull(textView);
		this.primary = textView;
	}

	/**
	 * Kind 25: tags over 23 characters are rejected. A 24-character tag throws with a message
	 * naming the tag and the limit 23.
	 */
	public DispatchHandler(String str)
	{
		this.kind = 25;
		int length = str.length();
		boolean z = length <= 23;
		Object[] objArr = {str, 23};
		if (!z)
		{
			throw new IllegalArgumentException(String.format("tag \"%s\" is longer than the %d character maximum", objArr));
		}
		this.primary = str;
		this.secondary = null;
	}

	public DispatchHandler(EventTransport transport)
	{
		this.kind = 0;
		TelemetryLogger logger;
		// The logger is fetched under the LoggerRegistry class lock; the inner block takes the
		// same monitor, which is reentrant in Java, so it cannot deadlock.
		synchronized (LoggerRegistry.class)
		{
			// Flag bits of the required logger options that have been set
			byte setFlags = (byte) ((byte) 1 | 2);
			if (setFlags != 3)
			{
				StringBuilder builder = new StringBuilder();
				if ((setFlags & 1) == 0)
				{
					builder.append(" enableFirelog");
				}
				if ((setFlags & 2) == 0)
				{
					builder.append(" firelogEventType");
				}
				throw new IllegalStateException("Missing required properties:".concat(builder.toString()));
			}
			// Options ("common", true, 1) are the cache key, so every kind-0 handler built this
			// way asks the shared cache for the same options.
			LoggerOptions options = new LoggerOptions("common", true, 1);
			synchronized (LoggerRegistry.class)
			{
				// The cache is created lazily on first use and then reused by later constructions.
				if (LoggerRegistry.cache == null)
				{
					LoggerRegistry.cache = new LoggerCache(0);
				}
				logger = (TelemetryLogger) LoggerRegistry.cache.get(options);
			}
		}
		this.primary = transport;
		this.secondary = logger;
	}

	/**
	 * Shows the subscribed drawable only when the identifier is in the shared subscription set;
	 * any other identifier, including an unknown one, gets the unsubscribed drawable.
	 */
	public static void setSubscriptionIcon(ImageView imageView, String identifier)
	{
		LibraryManager.getInstance();
		imageView.setImageResource(Subscriptions.getInstance().subscribedCategories.contains(identifier)
				? R.drawable.subscription_button_subscribed
				: R.drawable.subscription_button_unsubscribed);
	}

	@Override
	public final void onFailure(Throwable th)
	{
		try
		{
			switch (this.kind)
			{
				default:
				{
					((Completer) this.primary).setException(th);
				}
				break;

				case 6:
				{
					((ClosableHandle) this.primary).close();
				}
				break;
			}
		}
		catch (Throwable thrown)
		{
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Wraps the callback so the camera's state events go through the given executor, and converts
	 * the platform CameraAccessException into CameraAccessFailure.
	 */
	public void openCamera(String cameraId, CameraExecutor executor, CameraDevice.StateCallback callback) throws CameraAccessFailure
	{
		Objects.requireNonNull(executor);
		Objects.requireNonNull(callback);
		StateCallbackWrapper wrapper = new StateCallbackWrapper(executor, callback);
		CameraManagerParams params = (CameraManagerParams) this.secondary;
		try
		{
			((CameraManager) this.primary).openCamera(cameraId, wrapper, params.handler);
		}
		catch (CameraAccessException e)
		{
			throw new CameraAccessFailure(e);
		}
	}

	/**
	 * Reuses the wrapper already mapped to this listener, so registering the same listener twice
	 * hands the same wrapper object to the camera manager.
	 */
	public void registerAvailabilityCallback(CameraExecutor executor, AvailabilityListener listener)
	{
		CameraManagerParams params = (CameraManagerParams) this.secondary;
		AvailabilityCallbackWrapper wrapper;
		// The map is guarded by its own monitor so concurrent register and unregister calls see
		// one consistent listener-to-wrapper mapping; the platform registration runs after the
		// lock is released.
		synchronized (params.callbackMap)
		{
			wrapper = (AvailabilityCallbackWrapper) params.callbackMap.get(listener);
			if (wrapper == null)
			{
				wrapper = new AvailabilityCallbackWrapper(executor, listener);
				params.callbackMap.put(listener, wrapper);
			}
		}
		((CameraManager) this.primary).registerAvailabilityCallback(wrapper, params.handler);
	}

	/**
	 * Scrolls only when the category's expanded contents would not fit below the header. Contents
	 * are measured at exactly the screen width with unconstrained height.
	 */
	public final void scrollToView(View view)
	{
		// The ScrollView is taken to be the grandparent of the LinearLayout held in secondary.
		ScrollView scrollView = (ScrollView) ((LinearLayout) this.secondary).getParent().getParent();
		View contents = ((RelativeLayout) view.getParent()).findViewById(R.id.category_contents_root);
		contents.measure(View.MeasureSpec.makeMeasureSpec(((Activity) this.primary).getResources().getDisplayMetrics().widthPixels,
				1073741824), View.MeasureSpec.makeMeasureSpec(0, 0));
		int measuredHeight = contents.getMeasuredHeight();
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int neededHeight = view.getHeight() + measuredHeight;
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) view.getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The available space is the screen height minus the view's top on screen minus a 50 px
		// margin. With a 1920 px screen and a top at 1500, it is 370; a 100 px header plus 400 px
		// contents needs 500, so the scroll is posted.
		int availableHeight = metrics.heightPixels - location[1] - 50;
		if (availableHeight < neededHeight)
		{
			// Posting defers the scroll until the ScrollView processes its queue, after the
			// current layout work.
			scrollView.post(new LayoutTask(scrollView, neededHeight, availableHeight, 1));
		}
	}

	/**
	 * Records the shadow insets, then pads each side by shadow plus content padding; a left shadow
	 * of 4 with content padding 8 gives 12.
	 */
	public final void setShadowPadding(int left, int top, int right, int bottom)
	{
		androidx.cardview.widget.CardViewInternals.shadowBounds((CardView) this.secondary).set(left, top, right, bottom);
		CardView cardView = (CardView) this.secondary;
		androidx.cardview.widget.CardViewInternals.setViewPadding(cardView, left + androidx.cardview.widget.CardViewInternals.contentPadding(cardView).left, top + androidx.cardview.widget.CardViewInternals.contentPadding(cardView).top,
				right + androidx.cardview.widget.CardViewInternals.contentPadding(cardView).right, bottom + androidx.cardview.widget.CardViewInternals.contentPadding(cardView).bottom);
	}

	/**
	 * Returns the sequence id the session assigns, and routes capture events through the executor
	 * via the wrapper.
	 */
	public int setRepeatingRequest(CaptureRequest request, Executor executor, RepeatingCaptureListener listener)
	{
		try
		{
			CaptureCallbackWrapper wrapper = new CaptureCallbackWrapper(executor, listener);
			SessionParams params = (SessionParams) this.secondary;
			return ((CameraCaptureSession) this.primary).setRepeatingRequest(request, wrapper, params.handler);
		}
		catch (Throwable thrown)
		{
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Removes the wrapper under the map lock, then sets its disabled flag under the wrapper's own
	 * lock before unregistering it from the camera manager.
	 */
	public void unregisterAvailabilityCallback(AvailabilityListener listener)
	{
		AvailabilityCallbackWrapper wrapper;
		// A null listener, or one that was never registered, leaves wrapper null, and that null is
		// what gets passed to the camera manager.
		if (listener != null)
		{
			CameraManagerParams params = (CameraManagerParams) this.secondary;
			synchronized (params.callbackMap)
			{
				wrapper = (AvailabilityCallbackWrapper) params.callbackMap.remove(listener);
			}
		}
		else
		{
			wrapper = null;
		}
		if (wrapper != null)
		{
			synchronized (wrapper.lock)
			{
				wrapper.disabled = true;
			}
		}
		((CameraManager) this.primary).unregisterAvailabilityCallback(wrapper);
	}

	/**
	 * Builds one log message, attaching the f2_2 info from primary when present and then the
	 * event; any failure is reduced to an error log tagged "BillingLogger" and never reaches the
	 * caller.
	 */
	public final void logEvent(x1 event)
	{
		try
		{
			z_2 builder = m2_2.m();
			f2_2 info = (f2_2) this.primary;
			if (info != null)
			{
				builder.c();
				m2_2.o((m2_2) builder.E, info);
			}
			builder.c();
			m2_2.p((m2_2) builder.E, event);
			((BillingEventLogger) this.secondary).log((m2_2) builder.a());
		}
		catch (Throwable e)
		{
			com.google.android.gms.internal.play_billing.q_2.e("BillingLogger", "Unable to log.");
		}
	}

	/**
	 * Same message flow as logEvent, carrying a response instead of an event.
	 */
	public final void logResponse(a2_2 response)
	{
		try
		{
			z_2 builder = m2_2.m();
			f2_2 info = (f2_2) this.primary;
			if (info != null)
			{
				builder.c();
				m2_2.o((m2_2) builder.E, info);
			}
			builder.c();
			m2_2.l((m2_2) builder.E, response);
			((BillingEventLogger) this.secondary).log((m2_2) builder.a());
		}
		catch (Throwable e)
		{
			com.google.android.gms.internal.play_billing.q_2.e("BillingLogger", "Unable to log.");
		}
	}

	/**
	 * Runs each handler in primary in ascending key order against a wrapper around the holder,
	 * then each handler in secondary; only the first group can roll back changes.
	 */
	public final void dispatchEvent(DataHolder scope, EventHolder holder)
	{
		m5_2 wrappedHolder = new m5_2(holder);
		for (Integer key : (Set<Integer>) ((TreeMap) this.primary).keySet())
		{
			// A copy of the current event is taken before each handler so it can be put back if
			// that handler's result calls for it.
			com.google.android.gms.internal.measurement.b_2 savedEvent = ((com.google.android.gms.internal.measurement.b_2) holder.currentEvent)
					.clone();
			com.google.android.gms.internal.measurement.n_2 result = ((com.google.android.gms.internal.measurement.m_2) ((TreeMap) this.primary)
					.get(key)).a(scope, Collections.singletonList(wrappedHolder));
			int status;
			if (result instanceof g_2)
			{
				status = i3_2.g(result.c());
			}
			else
			{
				// A result that is not a g_2 counts as status -1 and so triggers the restore
				// below.
				status = -1;
			}
			// Statuses 2 and -1 restore the copied event, discarding what that handler changed;
			// any other status keeps the changes for the next handler.
			if (status != 2 && status != -1)
			{
				continue;
			}
			holder.currentEvent = savedEvent;
		}
		// Results of the second group do not affect the holder, whatever status they yield.
		for (Integer key : (Set<Integer>) ((TreeMap) this.secondary).keySet())
		{
			com.google.android.gms.internal.measurement.n_2 result = ((com.google.android.gms.internal.measurement.m_2) ((TreeMap) this.secondary)
					.get(key)).a(scope, Collections.singletonList(wrappedHolder));
			if (result instanceof g_2)
			{
				i3_2.g(result.c());
			}
		}
	}

	@Override
	public final void accept(ApiClient apiClient, Object obj)
	{
		// Both branches send a one-way binder transaction, so the reply arrives later through the
		// callback that completes the task source; the interface token comes first so the service
		// can check the descriptor.
		switch (this.kind)
		{
			case 27:
			{
				BaseServiceClient client = (RemoteServiceClient) apiClient;
				tasks.Completer source = (tasks.Completer) obj;
				TaskResultCallback callback = new TaskResultCallback(source);
				BinderProxy proxy = (RemoteServiceProxy) client.getService();
				android.support.v4.media.b_2.q(this.secondary);
				Parcel parcel = Parcel.obtain();
				parcel.writeInterfaceToken(proxy.descriptor);
				ParcelWriter.writeBinder(parcel, callback);
				ParcelWriter.writeBinder(parcel, null);
				// Kind 27 uses transaction code 6 and carries only the callback and a null binder.
				proxy.transactOneway(parcel, 6);
			}
			break;

			default:
			{
				BaseServiceClient client = (RemoteServiceClient) apiClient;
				tasks.Completer source = (tasks.Completer) obj;
				StatusCallback callback = new StatusCallback(source, 1);
				BinderProxy proxy = (RemoteServiceProxy) client.getService();
				// All other kinds use code 2 and also write the RemoteRequest held in secondary
				// between the callback and the null binder.
				RemoteRequest request = (RemoteRequest) this.secondary;
				Parcel parcel = Parcel.obtain();
				parcel.writeInterfaceToken(proxy.descriptor);
				ParcelWriter.writeBinder(parcel, callback);
				ParcelWriter.writeParcelable(parcel, request);
				ParcelWriter.writeBinder(parcel, null);
				proxy.transactOneway(parcel, 2);
			}
			break;
		}
	}

	/**
	 * Same wrapping as setRepeatingRequest, but CameraAccessException reaches the caller
	 * unchanged.
	 */
	public int captureBurst(ArrayList<CaptureRequest> requests, Executor executor, BurstCaptureListener listener) throws CameraAccessException
	{
		CaptureCallbackWrapper wrapper = new CaptureCallbackWrapper(executor, listener);
		SessionParams params = (SessionParams) this.secondary;
		return ((CameraCaptureSession) this.primary).captureBurst(requests, wrapper, params.handler);
	}

	/**
	 * Walks up first: when this manager's fragment has a parent, a handler over the parent's
	 * manager dispatches the same event, so ancestors are handled before this level, and recursion
	 * stops at a manager with no parent fragment.
	 */
	public final void dispatchOnFragmentPreCreated(boolean onlyRecursive)
	{
		Fragment parent = androidx.fragment.app.FragmentManagerInternals.parent((FragmentManager) this.secondary);
		if (parent != null)
		{
			new DispatchHandler(parent.getParentFragmentManager()).dispatchOnFragmentPreCreated(true);
		}
		Iterator iterator = ((CopyOnWriteArrayList) this.primary).iterator();
		if (iterator.hasNext())
		{
			android.support.v4.media.b_2.q(iterator.next());
			throw null;
		}
	}

	/**
	 * Follows the same parent-first order as the pre-create dispatch, for the pre-attach event.
	 */
	public final void dispatchOnFragmentPreAttached(boolean onlyRecursive)
	{
		FragmentManager fragmentManager = (FragmentManager) this.secondary;
		Context context = androidx.fragment.app.FragmentManagerInternals.context(fragmentManager);
		Fragment parent = androidx.fragment.app.FragmentManagerInternals.parent(fragmentManager);
		if (parent != null)
		{
			new DispatchHandler(parent.getParentFragmentManager()).dispatchOnFragmentPreAttached(true);
		}
		Iterator iterator = ((CopyOnWriteArrayList) this.primary).iterator();
		if (iterator.hasNext())
		{
			android.support.v4.media.b_2.q(iterator.next());
			throw null;
		}
	}

	public final void dispatchOnFragmentCreated(boolean onlyRecursive)
	{
		Fragment parent = androidx.fragment.app.FragmentManagerInternals.parent((FragmentManager) this.secondary);
		if (parent != null)
		{
			new DispatchHandler(parent.getParentFragmentManager()).dispatchOnFragmentCreated(true);
		}
		Iterator iterator = ((CopyOnWriteArrayList) this.primary).iterator();
		if (iterator.hasNext())
		{
			android.support.v4.media.b_2.q(iterator.next());
			throw null;
		}
	}

	public final void dispatchOnFragmentActivityCreated(boolean onlyRecursive)
	{
		Fragment parent = androidx.fragment.app.FragmentManagerInternals.parent((FragmentManager) this.secondary);
		if (parent != null)
		{
			new DispatchHandler(parent.getParentFragmentManager()).dispatchOnFragmentActivityCreated(true);
		}
		Iterator iterator = ((CopyOnWriteArrayList) this.primary).iterator();
		if (iterator.hasNext())
		{
			android.support.v4.media.b_2.q(iterator.next());
			throw null;
		}
	}

	/**
	 * Resolves both providers on each call, so every call builds a new BackendRegistry.
	 */
	@Override
	public final Object get()
	{
		Context context = (Context) ((InstanceProvider) this.primary).get();
		Object contextFactory = ((InstanceProvider) this.secondary).get();
		return new BackendRegistry(context, (BackendContextFactory) contextFactory);
	}

	public final void dispatchOnFragmentViewCreated(boolean onlyRecursive)
	{
		Fragment parent = androidx.fragment.app.FragmentManagerInternals.parent((FragmentManager) this.secondary);
		if (parent != null)
		{
			new DispatchHandler(parent.getParentFragmentManager()).dispatchOnFragmentViewCreated(true);
		}
		Iterator iterator = ((CopyOnWriteArrayList) this.primary).iterator();
		if (iterator.hasNext())
		{
			android.support.v4.media.b_2.q(iterator.next());
			throw null;
		}
	}

	public final void dispatchOnFragmentStarted(boolean onlyRecursive)
	{
		Fragment parent = androidx.fragment.app.FragmentManagerInternals.parent((FragmentManager) this.secondary);
		if (parent != null)
		{
			new DispatchHandler(parent.getParentFragmentManager()).dispatchOnFragmentStarted(true);
		}
		Iterator iterator = ((CopyOnWriteArrayList) this.primary).iterator();
		if (iterator.hasNext())
		{
			android.support.v4.media.b_2.q(iterator.next());
			throw null;
		}
	}

	/**
	 * Drops this completer from the shared map once the task finishes, whether it succeeded or
	 * failed.
	 */
	@Override
	public final void onComplete(PendingTask task)
	{
		((Map) ((m3_2) this.secondary).F).remove((tasks.Completer) this.primary);
	}

	/**
	 * A successful result bundle containing "google.messenger" triggers a resend of the stored
	 * params, and the chained task replaces the original. Otherwise, including on failure or a
	 * null result, the task is returned unchanged.
	 */
	@Override
	public final Object then(PendingTask task)
	{
		MessagingRpc rpc = (MessagingRpc) this.primary;
		Bundle params = (Bundle) this.secondary;
		Objects.requireNonNull(rpc);
		if (task.isSuccessful())
		{
			BaseBundle response = (Bundle) task.getResult();
			if (response != null && response.containsKey("google.messenger"))
			{
				task = rpc.send(params).continueWith(MessagingExecutor.INSTANCE, ResponseContinuation.INSTANCE);
			}
		}
		return task;
	}

	@Override
	public final void onSuccess(Object result)
	{
		// Kind 6 ignores the value; every other kind maps it through the Function in secondary and
		// completes the Completer in primary.
		switch (this.kind)
		{
			case 6:
			{
				Void ignored = (Void) result;
			}
			break;

			default:
			{
				try
				{
					((Completer) this.primary).set(((Function) this.secondary).apply(result));
				}
				catch (Throwable e)
				{
					((Completer) this.primary).setException(e);
				}
			}
			break;
		}
	}

	/**
	 * Same parent-first walk as the other dispatch methods, here for the attach event.
	 */
	public final void dispatchOnFragmentAttached(boolean onlyRecursive)
	{
		FragmentManager fragmentManager = (FragmentManager) this.secondary;
		Context context = androidx.fragment.app.FragmentManagerInternals.context(fragmentManager);
		Fragment parent = androidx.fragment.app.FragmentManagerInternals.parent(fragmentManager);
		if (parent != null)
		{
			new DispatchHandler(parent.getParentFragmentManager()).dispatchOnFragmentAttached(true);
		}
		Iterator iterator = ((CopyOnWriteArrayList) this.primary).iterator();
		if (iterator.hasNext())
		{
			android.support.v4.media.b_2.q(iterator.next());
			throw null;
		}
	}

	public final void dispatchOnFragmentResumed(boolean onlyRecursive)
	{
		Fragment parent = androidx.fragment.app.FragmentManagerInternals.parent((FragmentManager) this.secondary);
		if (parent != null)
		{
			new DispatchHandler(parent.getParentFragmentManager()).dispatchOnFragmentResumed(true);
		}
		Iterator iterator = ((CopyOnWriteArrayList) this.primary).iterator();
		if (iterator.hasNext())
		{
			android.support.v4.media.b_2.q(iterator.next());
			throw null;
		}
	}

	public final void dispatchOnFragmentPaused(boolean onlyRecursive)
	{
		Fragment parent = androidx.fragment.app.FragmentManagerInternals.parent((FragmentManager) this.secondary);
		if (parent != null)
		{
			new DispatchHandler(parent.getParentFragmentManager()).dispatchOnFragmentPaused(true);
		}
		Iterator iterator = ((CopyOnWriteArrayList) this.primary).iterator();
		if (iterator.hasNext())
		{
			android.support.v4.media.b_2.q(iterator.next());
			throw null;
		}
	}

	public final void dispatchOnFragmentStopped(boolean onlyRecursive)
	{
		Fragment parent = androidx.fragment.app.FragmentManagerInternals.parent((FragmentManager) this.secondary);
		if (parent != null)
		{
			new DispatchHandler(parent.getParentFragmentManager()).dispatchOnFragmentStopped(true);
		}
		Iterator iterator = ((CopyOnWriteArrayList) this.primary).iterator();
		if (iterator.hasNext())
		{
			android.support.v4.media.b_2.q(iterator.next());
			throw null;
		}
	}

	public final void dispatchOnFragmentSaveInstanceState(boolean onlyRecursive)
	{
		Fragment parent = androidx.fragment.app.FragmentManagerInternals.parent((FragmentManager) this.secondary);
		if (parent != null)
		{
			new DispatchHandler(parent.getParentFragmentManager()).dispatchOnFragmentSaveInstanceState(true);
		}
		Iterator iterator = ((CopyOnWriteArrayList) this.primary).iterator();
		if (iterator.hasNext())
		{
			android.support.v4.media.b_2.q(iterator.next());
			throw null;
		}
	}

	public final void dispatchOnFragmentViewDestroyed(boolean onlyRecursive)
	{
		Fragment parent = androidx.fragment.app.FragmentManagerInternals.parent((FragmentManager) this.secondary);
		if (parent != null)
		{
			new DispatchHandler(parent.getParentFragmentManager()).dispatchOnFragmentViewDestroyed(true);
		}
		Iterator iterator = ((CopyOnWriteArrayList) this.primary).iterator();
		if (iterator.hasNext())
		{
			android.support.v4.media.b_2.q(iterator.next());
			throw null;
		}
	}

	public final void dispatchOnFragmentDestroyed(boolean onlyRecursive)
	{
		Fragment parent = androidx.fragment.app.FragmentManagerInternals.parent((FragmentManager) this.secondary);
		if (parent != null)
		{
			new DispatchHandler(parent.getParentFragmentManager()).dispatchOnFragmentDestroyed(true);
		}
		Iterator iterator = ((CopyOnWriteArrayList) this.primary).iterator();
		if (iterator.hasNext())
		{
			android.support.v4.media.b_2.q(iterator.next());
			throw null;
		}
	}

	public final void dispatchOnFragmentDetached(boolean onlyRecursive)
	{
		Fragment parent = androidx.fragment.app.FragmentManagerInternals.parent((FragmentManager) this.secondary);
		if (parent != null)
		{
			new DispatchHandler(parent.getParentFragmentManager()).dispatchOnFragmentDetached(true);
		}
		Iterator iterator = ((CopyOnWriteArrayList) this.primary).iterator();
		if (iterator.hasNext())
		{
			android.support.v4.media.b_2.q(iterator.next());
			throw null;
		}
	}

	/**
	 * Converts the platform access exception into the wrapper's failure type via
	 * CameraAccessFailure.from.
	 */
	public CameraCharacteristics getCameraCharacteristics(String cameraId) throws CameraAccessFailure
	{
		try
		{
			return ((CameraManager) this.primary).getCameraCharacteristics(cameraId);
		}
		catch (CameraAccessException e)
		{
			throw CameraAccessFailure.from(e);
		}
	}

	public final String getResourceString(String name)
	{
		String packageName = (String) this.secondary;
		// getIdentifier returns 0 when no string of that name exists in the stored package, and
		// this method then returns null instead of throwing.
		int identifier = ((Resources) this.primary).getIdentifier(name, "string", packageName);
		if (identifier == 0)
		{
			return null;
		}
		return ((Resources) this.primary).getString(identifier);
	}

	public final void bindCategoryHeader(TPCategory category, ViewGroup group)
	{
		// Visibility 4 (INVISIBLE) keeps the button's space in the row when subscriptions are
		// unsupported, so the layout does not shift.
		ImageView subscribeButton = (ImageView) group.findViewById(R.id.sectionBtnSubscribe);
		if (!category.supportsSubscriptions())
		{
			subscribeButton.setVisibility(4);
		}
		else
		{
			subscribeButton.setVisibility(0);
		}
		setSubscriptionIcon(subscribeButton, category.identifier());
		subscribeButton.setOnClickListener(new ClickHandler(this, 3, category));
		View unreadLayout = (RelativeLayout) group.findViewById(R.id.sectionLayoutUnread);
		TextView unreadBadge = (FMSTextView) group.findViewById(R.id.sectionTvUnreadBange);
		// Counts only items unread since the session start stored in AppState.
		int size = category.unreadItemsSinceDate((Date) AppState.getInstance().sessionStart).size();
		if (size == 0)
		{
			// Visibility 8 (GONE) removes the badge entirely when nothing is unread.
			unreadLayout.setVisibility(8);
		}
		else
		{
			unreadLayout.setVisibility(0);
			// Concatenating with "" passes a String; setText with an int would treat the count as
			// a resource id.
			unreadBadge.setText("" + size);
		}
	}

	/**
	 * Marks billing open unless the response code is -1, then reads the flag back under the same
	 * lock and runs the runnable in primary only when it is set.
	 */
	public final void onBillingStatus(BillingResult status)
	{
		BillingManager flag = (BillingManager) this.secondary;
		boolean available = status.responseCode != -1;
		synchronized (flag)
		{
			flag.open = available;
		}
		BillingManager currentFlag = (BillingManager) this.secondary;
		boolean value;
		synchronized (currentFlag)
		{
			value = currentFlag.open;
		}
		if (value)
		{
			((Runnable) this.primary).run();
		}
	}

	public final void onCategoryToggled(View view, boolean expanded)
	{
		LinkedHashMap map = new LinkedHashMap<>();
		// The tag is stringified here but cast to String below, so a non-String tag fails at the
		// cast.
		map.put("identifier", view.getTag().toString());
		TelemetryEventDispatcher.dispatchEvent(expanded ? "category was expanded" : "category was collapsed", map);
		if (expanded)
		{
			// Only expanding scrolls, so the newly shown contents are brought into view.
			scrollToView(view);
		}
		((ImageView) view.findViewById(R.id.sectionBtnDisclose)).setImageResource(expanded ? 2131230818 : 2131230817);
		String tag = (String) view.getTag();
		androidx.activity.result.c_2 dateHolder = LibraryManager.getInstance().cacheLauncher;
		Objects.requireNonNull(dateHolder);
		Date date = new Date();
		String formatted = ((SimpleDateFormat) dateHolder.G).format(date);
		// Stores the open time under a per-category key; a tag "news" writes
		// "time_of_lastopen_news" in "fms_preferences", formatted by the shared date format.
		Preferences.putString("fms_preferences", "time_of_lastopen_" + tag, formatted);
	}

	public final void onTypefaceResult(TypefaceResult typefaceResult)
	{
		int result = typefaceResult.result;
		// Result 0 delivers the typeface, and any other value delivers that code as a failure;
		// both are posted to the handler in secondary, so the font callback runs on that handler's
		// thread.
		if (result == 0)
		{
			FontCallback callback = (FontCallback) this.primary;
			((Handler) this.secondary).post(new CallbackRunnable(this, callback, typefaceResult.typeface, 2));
		}
		else
		{
			FontCallback callback = (FontCallback) this.primary;
			((Handler) this.secondary).post(new ArgsRunnable(this, callback, result, 7));
		}
	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// At call sites T is inferred as RuntimeException, so checked exceptions pass through
		// undeclared; the return type lets callers write throw sneakyThrow(...) so the compiler
		// sees the branch end.
		throw (T) thrown;
	}
}
