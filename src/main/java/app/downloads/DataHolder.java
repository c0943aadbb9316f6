/*
 * Holds four untyped slots (primary, secondary, tertiary, quaternary) that each constructor fills
 * for one role, recorded in kind, and each method casts the slots to the types its role expects,
 * so calling a method on an instance built for another role fails with a ClassCastException. The
 * download role (kind 7) stores rows in SQLite through insertDownloadRow, and queueNewDownloads
 * moves them into active_downloads and starts one request thread per source URL. The scope role
 * (kind 11) chains variable lookups and assignments to a parent through primary. The bundle role
 * (kind 13) round-trips a Bundle through SharedPreferences as JSON. The remaining roles adapt
 * camera, action-mode, view-transition and messaging callbacks.
 */
package app.downloads;

import android.content.Context;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.internal.measurement.c9;
import com.google.android.gms.internal.measurement.f1_2;
import com.google.android.gms.internal.measurement.f3_2;
import com.google.android.gms.internal.measurement.i3_2;
import com.google.android.gms.internal.measurement.m3_2;
import com.google.crypto.tink.shaded.protobuf.h1_2;
import com.google.firebase.iid.FirebaseInstanceId;

import app.core.FMSApplication;
import app.core.AppLog;
import app.core.DocumentInfo;
import app.core.ObserverSet;
import app.encoding.Base64Codec;
import network.Connectivity;
import app.session.AppState;
import app.touchpoint.handlers.LoginLinkRunnable;
import util.AppPaths;
import app.util.SecurePreferences;

import h.g0_2;

import io.realm.internal.OsSchemaInfo;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;

import n4.j1_2;
import n4.tb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zalnolin.touchpoint.net.RequestFactory;

import app.background.c1_2;

import u4.a4_2;
import u4.d3_2;
import u4.p3_2;

import app.camera.analysis.y0_2;
import app.camera.analysis.z0_2;

public final class DataHolder
        implements g.a_2,
        c1_2,
        futures.FutureResultCallback,
        v0.a_2,
        y4.h_2 {
    /**
     * Set lazily by getInstance to a kind-0 instance, which the constructor's default branch gives
     * an empty ArrayDeque.
     */
    public static DataHolder sInstance = null;
    public static DataHolder sThirdInstance = null;
    public static DataHolder sSecondInstance = null;
    /**
     * Fixed at construction; it records which role the four slots were filled for, and toString
     * reads it to pick its output.
     */
    public final int kind;
    /**
     * The meaning of each slot depends on kind; for example, primary is the database in kind 7,
     * the parent scope in kind 11 and the preferences key in kind 13.
     */
    public Object primary;
    public Object secondary;
    public Object tertiary;
    public Object quaternary;

    /**
     * Kind values without a case of their own, such as the 0 used by getInstance, take the default
     * branch.
     */
    public DataHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 4:
                // Three pools of capacity 256 each, plus a 32-entry SolverVariable array in
                // quaternary.
                this.primary = new androidx.core.util.Pools.SimplePool(256);
                this.secondary = new androidx.core.util.Pools.SimplePool(256);
                this.tertiary = new androidx.core.util.Pools.SimplePool(256);
                this.quaternary = new linear.solver.SolverVariable[32];
                break;
            case 7:
                // The database file lives in the application's files directory, so it persists
                // across process restarts.
                this.primary = SQLiteDatabase.openOrCreateDatabase(new File(FMSApplication.getInstance().getFilesDir(), "DownloadManager.sqlitedb"), null);

                // Each construction drops and recreates both tables, so rows queued by an earlier
                // instance are discarded.
                String[] tables = {"downloads", "active_downloads"};
                String[] cols = {"sourceURL", "destinationURL", "priority"};
                // The unique constraint with "on conflict ignore" makes inserting a row whose four
                // values all match an existing row a silent no-op rather than an error.
                for (String t : tables) {
                    ((SQLiteDatabase) this.primary).execSQL("drop table if exists " + t);
                    ((SQLiteDatabase) this.primary).execSQL("create table if not exists " + t + " ("
                            + "sourceURL text nonnull, "
                            + "destinationURL text nonnull, "
                            + "priority int nonnull, "
                            + "requestHeaders blob, "
                            + "unique (sourceURL, destinationURL, priority, requestHeaders) "
                            + "on conflict ignore);");
                    // One index per table and column, named table_column, for example
                    // downloads_priority or active_downloads_sourceURL, which gives six indexes in
                    // all.
                    for (String c : cols) {
                        ((SQLiteDatabase) this.primary).execSQL("create index if not exists " + t + "_" + c + " on " + t + " (" + c + ")");
                    }
                }
                // Precompiled once and reused by insertDownloadRow; its four parameters bind, in
                // order, source, destination, priority and headers.
                this.secondary = (((SQLiteDatabase) this.primary).compileStatement("insert into downloads (sourceURL, destinationURL, priority, requestHeaders) values (?,?,?,?)"));
                this.tertiary = (FMSApplication.getInstance().getHttpClient());
                // Maps each source URL to its ObserverSet; insertDownloadRow fills it and
                // queueNewDownloads reads it to decide whether a request is already running.
                this.quaternary = new HashMap();
                break;
            case 8: {
                // Default version before any stored secrets are restored; parseSecrets compares a
                // decoded version against this value to decide whether to persist.
                this.primary = "0000";

                // Both the version and the data must be non-empty for a restore; otherwise primary
                // keeps the default and no credentials are set.
                String secretsVersionStored = SecurePreferences.get().getString("TPSecrets.version", "");
                String secretsStored = SecurePreferences.get().getString("TPSecrets.data", "");
                if (!TextUtils.isEmpty(secretsStored) && !TextUtils.isEmpty(secretsVersionStored)) {
                    // Assigned before parseSecrets runs, so a successful restore finds the version
                    // unchanged and does not write the same values back to SecurePreferences.
                    this.primary = secretsVersionStored;
                    this.parseSecrets(secretsVersionStored, secretsStored);
                }
                break;
            }
            case 9: {
                this.secondary = new ArrayList();
                this.tertiary = null;
                this.quaternary = null;
                this.primary = "";
                break;
            }
            case 10: {
                // The root scope in tertiary has no parent; secondary is a child of it, so names
                // defined later in the child do not leak into the root.
                this.primary = new m3_2(26);
                this.tertiary = new DataHolder(null, (m3_2) this.primary);
                this.secondary = ((DataHolder) this.tertiary).createChild();
                // quaternary is passed to the "require" entry, and "internal.platform" is
                // registered in its map; "runtime.counter" starts at 0.0 in the root scope.
                this.quaternary = new androidx.lifecycle.z_2();
                ((DataHolder) this.tertiary).setValue("require", new c9((androidx.lifecycle.z_2) this.quaternary));
                ((androidx.lifecycle.z_2) this.quaternary).a.put("internal.platform", f1_2.a);
                ((DataHolder) this.tertiary).setValue("runtime.counter", new com.google.android.gms.internal.measurement.g_2(Double.valueOf(0.0D)));
                break;
            }
            default: {
                this.primary = null;
                this.secondary = null;
                this.tertiary = null;
                this.quaternary = new ArrayDeque();
                break;
            }
        }
    }

    /**
     * Synchronized, so threads racing on the first call still receive one shared instance.
     */
    public static synchronized DataHolder getInstance() {
        if (sInstance == null) {
            sInstance = new DataHolder(0);
        }
        return sInstance;
    }

    /**
     * Used by the kind-3 role, where primary holds the camera id: a cancellation fails the
     * completer with an error whose message is "<id> cancelled.", while any other failure
     * completes it with null.
     */
    @Override
    public final void onFailure(Throwable t) {
        if (t instanceof CancellationException) {
            checks.Preconditions.checkState(null, ((CallbackToFutureAdapter.Completer) this.tertiary).setException(new y0_2((String) this.primary + " cancelled.", t)));
        } else {
            ((CallbackToFutureAdapter.Completer) this.tertiary).set(null);
        }
    }

    /**
     * The child is a kind-11 scope whose parent is this instance and which shares the same
     * interpreter, so lookups that miss in the child continue here.
     */
    public final DataHolder createChild() {
        return new DataHolder(this, ((m3_2) this.secondary));
    }

    /**
     * Evaluates the value with this instance as the current scope.
     */
    public final com.google.android.gms.internal.measurement.n_2 executeValue(com.google.android.gms.internal.measurement.n_2 value) {
        return ((m3_2) this.secondary).v(this, value);
    }

    /**
     * Used by the kind-13 role: a null bundle is treated as empty, and each String, Long or Double
     * entry becomes a JSON object with name "n", text value "v" and type code "t"; for example, a
     * Long 5 under "count" is stored as {"n":"count","v":"5","t":"l"}. The codes match those that
     * loadBundle reads back.
     */
    public final void persistBundle(Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        // The editor comes from the SharedPreferences supplied by the p3_2 held in quaternary; the
        // key is the string in primary.
        android.content.SharedPreferences.Editor editor = ((p3_2) this.quaternary).p().edit();
        // Removing the key, rather than storing "[]", makes loadBundle fall back to the default
        // bundle after a restart.
        if (bundle.size() == 0) {
            editor.remove((String) this.primary);
        } else {
            String key = (String) this.primary;
            JSONArray jsonArray = new JSONArray();
            Iterator keyIterator = bundle.keySet().iterator();
            while (keyIterator.hasNext()) {
                String str = (String) keyIterator.next();
                Object obj = bundle.get(str);
                // Null values are dropped without a log entry, unlike values of unsupported types.
                if (obj != null) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("n", str);
                        json.put("v", obj.toString());
                        String type;
                        if (obj instanceof String) {
                            type = "s";
                        } else if (obj instanceof Long) {
                            type = "l";
                        } else {
                            if (!(obj instanceof Double)) {
                                d3_2 logger = ((a4_2) ((p3_2) this.quaternary).a).i;
                                a4_2.k(logger);
                                logger.f.c(obj.getClass(), "Cannot serialize bundle value to SharedPreferences. Type");
                                // Skips the put for this entry, so other types such as Integer or
                                // Boolean are logged and left out of the stored array.
                                continue;
                            }
                            type = "d";
                        }
                        json.put("t", type);
                        jsonArray.put(json);
                    } catch (JSONException ex) {
                        d3_2 logger = ((a4_2) ((p3_2) this.quaternary).a).i;
                        a4_2.k(logger);
                        logger.f.c(ex, "Cannot serialize bundle value to SharedPreferences");
                    }
                }
            }
            editor.putString(key, jsonArray.toString());
        }
        // apply() writes asynchronously; the in-memory copy set next is what loadBundle returns in
        // the meantime.
        editor.apply();
        // Caches the bundle so loadBundle returns it without parsing preferences again.
        this.tertiary = bundle;
    }

    /**
     * Evaluates the block's elements in the order its iterator gives and returns the last result,
     * stopping early when a result is an f_2; an empty block returns n_2.f.
     */
    public final com.google.android.gms.internal.measurement.n_2 evaluateBlock(com.google.android.gms.internal.measurement.d_2 block) {
        com.google.android.gms.internal.measurement.n_2 out = com.google.android.gms.internal.measurement.n_2.f;
        for (Iterator it = block.w(); it.hasNext(); ) {
            int i = (Integer) it.next();
            out = ((m3_2) this.secondary).v(this, block.u(i));
            if (out instanceof com.google.android.gms.internal.measurement.f_2) {
                break;
            }
        }
        return out;
    }

    /**
     * Searches this scope's values first and then each parent in turn through primary; a name
     * bound nowhere along the chain raises IllegalArgumentException with "<name> is not defined".
     */
    public final com.google.android.gms.internal.measurement.n_2 resolveName(String name) {
        if (((Map) this.tertiary).containsKey(name)) {
            return (com.google.android.gms.internal.measurement.n_2) ((Map) this.tertiary).get(name);
        }
        if (this.primary != null) {
            return ((DataHolder) this.primary).resolveName(name);
        }
        throw new IllegalArgumentException(String.format("%s is not defined", name));
    }

    /**
     * Binds the name in this scope only, without consulting parents; names listed in quaternary
     * are left untouched, and a null value removes the binding.
     */
    public final void setLocal(String name, com.google.android.gms.internal.measurement.n_2 val) {
        if (!((Map) this.quaternary).containsKey(name)) {
            if (val == null) {
                ((Map) this.tertiary).remove(name);
            } else {
                ((Map) this.tertiary).put(name, val);
            }
        }
    }

    /**
     * When the name is written here, a null value removes it and a name listed in quaternary is
     * not changed; for example, with a parent that holds "x" and a child that does not, the
     * child's setValue("x", v) updates the parent's binding.
     */
    public final void setValue(String name, com.google.android.gms.internal.measurement.n_2 val) {
        // An unknown name that a parent scope already holds is assigned there
        if (((Map) this.tertiary).containsKey(name) || this.primary == null || !((DataHolder) this.primary).hasValue(name)) {
            if (!((Map) this.quaternary).containsKey(name)) {
                if (val == null) {
                    ((Map) this.tertiary).remove(name);
                } else {
                    ((Map) this.tertiary).put(name, val);
                }
            }
        } else {
            ((DataHolder) this.primary).setValue(name, val);
        }
    }

    /**
     * True when this scope or any ancestor binds the name; the recursion ends at a scope whose
     * primary is null.
     */
    public final boolean hasValue(String name) {
        if (((Map) this.tertiary).containsKey(name)) {
            return true;
        } else {
            return this.primary != null && ((DataHolder) this.primary).hasValue(name);
        }
    }

    /**
     * Completes the pending completer once a capture result's request carries the crop region
     * recorded in quaternary, then clears both slots so later results cannot complete it a second
     * time.
     */
    @Override
    public final void a(TotalCaptureResult result) {
        if (this.tertiary != null) {
            CaptureRequest request = result.getRequest();
            // A result without a request, or without a crop region, yields null, which never
            // equals a recorded Rect, so the completer stays pending.
            Rect actualCrop = request == null ? null : request.get(CaptureRequest.SCALER_CROP_REGION);
            if (this.quaternary != null && ((Rect) this.quaternary).equals(actualCrop)) {
                ((CallbackToFutureAdapter.Completer) this.tertiary).set(null);
                this.tertiary = null;
                this.quaternary = null;
            }
        }
    }

    /**
     * Passes the prepare call to the platform ActionMode.Callback, reusing the cached mode and
     * menu wrappers so the callback sees the same objects on each call.
     */
    @Override
    public final boolean b(g.b_2 mode, h.p_2 menu) {
        return ((ActionMode.Callback) this.primary).onPrepareActionMode(this.getActionWrapper(mode), this.getMenuWrapper(menu));
    }

    /**
     * The minimum zoom reported by this role is fixed at 1.0.
     */
    @Override
    public final float c() {
        return 1.0f;
    }

    @Override
    public final void d(g.b_2 mode) {
        ((ActionMode.Callback) this.primary).onDestroyActionMode(this.getActionWrapper(mode));
    }

    /**
     * The create call is adapted the same way as the prepare call, and it fills the wrapper caches
     * on first use.
     */
    @Override
    public final boolean e(g.b_2 mode, h.p_2 menu) {
        return ((ActionMode.Callback) this.primary).onCreateActionMode(this.getActionWrapper(mode), this.getMenuWrapper(menu));
    }

    /**
     * Used by the kind-6 role: the animation is cleared before the parent ends the view's
     * transition, and only then is the fragment callback notified.
     */
    @Override
    public final void f() {
        ((View) this.primary).clearAnimation();
        ((ViewGroup) this.secondary).endViewTransition((View) this.primary);
        ((androidx.fragment.app.f_2) this.tertiary).b();
    }

    /**
     * Reports the camera's maximum digital zoom, never below 1.0: a missing value gives 1.0, a
     * reported 0.5 gives 1.0, and 4.0 gives 4.0.
     */
    @Override
    public final float g() {
        Float maxZoom = (Float) ((q.l_2) this.primary).a(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        if (maxZoom == null) {
            return 1.0f;
        } else {
            return maxZoom < 1.0f ? 1.0f : maxZoom;
        }
    }

    /**
     * Drops the pending crop state and fails any waiting completer with "Camera is not active.",
     * so callers waiting on it are not left hanging once the camera goes away.
     */
    @Override
    public final void h() {
        this.quaternary = null;
        this.secondary = null;
        if (this.tertiary != null) {
            CallbackToFutureAdapter.Completer callback = (CallbackToFutureAdapter.Completer) this.tertiary;
            callback.setException(new h6.s_2("Camera is not active."));
            this.tertiary = null;
        }
    }

    /**
     * Applies the stored crop region to the request only when one has been set; otherwise the
     * request keeps its own value.
     */
    @Override
    public final void i(app.camera.util.Camera2RequestConfig requestConfig) {
        Rect region = (Rect) this.secondary;
        if (region != null) {
            requestConfig.setOption(CaptureRequest.SCALER_CROP_REGION, region);
        }
    }

    /**
     * Used by the kind-15 role: under the store's lock, the non-null value computed from the
     * current time, the action and the instance id is committed under a key built from the package
     * name, sender id and subtype; the returned task is built from the action.
     */
    @Override
    public final tasks.PendingTask j(Object obj) {
        FirebaseInstanceId id = ((FirebaseInstanceId) this.secondary);
        String senderId = (String) this.primary;
        String subtype = (String) this.tertiary;
        String action = (String) obj;
        w3.k_2 store = FirebaseInstanceId.j;
        l5.g_2 provider = id.b;
        provider.a();
        // The app named "[DEFAULT]" contributes an empty string to the key; any other app uses
        // provider.c().
        String packageName = "[DEFAULT]".equals(provider.b) ? "" : provider.c();
        String instanceId = id.c.a();

        synchronized (store) {
            long currentTime = System.currentTimeMillis();
            String cacheKey = z5.j_2.a(currentTime, action, instanceId);
            if (cacheKey != null) {
                android.content.SharedPreferences.Editor editor = ((SharedPreferences) store.E).edit();
                editor.putString(w3.k_2.d(packageName, senderId, subtype), cacheKey);
                editor.commit();
            }
        }

        return j1_2.f(new z5.d_2(action));
    }

    @Override
    public final boolean k(g.b_2 mode, MenuItem item) {
        return ((ActionMode.Callback) this.primary).onActionItemClicked(this.getActionWrapper(mode), new h.x_2((Context) this.secondary, (androidx.core.internal.view.SupportMenuItem) item));
    }

    /**
     * The surface argument is not read; the result of the future in secondary is propagated into
     * the completer using a direct executor.
     */
    @Override
    public final void onSuccess(Object obj) {
        Surface surface = (Surface) obj;
        futures.FutureUtils.propagate(true, (ListenableFuture) this.secondary, (CallbackToFutureAdapter.Completer) this.tertiary, executors.CameraExecutors.directExecutor());
    }

    /**
     * Used by the download role: inserts one queued row and registers the item as an observer of
     * its source URL. A row identical in all four values to an existing one is ignored by the
     * table, but its item is still added as an observer.
     */
    public final void insertDownloadRow(DocumentInfo di) {
        String src = di.sourceUri.toString();
        String dst = di.targetUri.toString();
        String reqHeaders = di.payload.toString();
        ((SQLiteStatement) this.secondary).clearBindings();
        ((SQLiteStatement) this.secondary).bindString(1, src);
        ((SQLiteStatement) this.secondary).bindString(2, dst);
        ((SQLiteStatement) this.secondary).bindLong(3, (long) di.kind);
        ((SQLiteStatement) this.secondary).bindString(4, reqHeaders);
        ((SQLiteStatement) this.secondary).execute();
        // Two documents with the same source URL and different targets share one ObserverSet, so a
        // single transfer serves both of them.
        if (!((HashMap) this.quaternary).containsKey(src)) {
            ((HashMap) this.quaternary).put(src, new ObserverSet());
        }
        ObserverSet obs = (ObserverSet) ((HashMap) this.quaternary).get(src);
        if (obs != null) {
            obs.observers.add(di.item);
        }
    }

    /**
     * Decodes e from Base64 and returns true only when the text is longer than four characters and
     * starts with version v; otherwise it returns false and changes nothing. Within a matching
     * payload, only sections tagged "WA" are read, and all other tags are skipped.
     */
    public final boolean parseSecrets(String v, String e) {
        byte[] bytes = Base64Codec.decode(e);
        String raw = new String(bytes, Charset.defaultCharset());

        // Layout: four-character version, then ":"-separated sections of a two-letter tag and a payload
        if (raw.length() > 4) {
            String version = raw.substring(0, 4);
            if (version.equals(v)) {
                for (String section : raw.substring(4).split(":")) {
                    String tag = section.substring(0, 2);
                    String payload = section.substring(2);

                    if (tag.equals("WA")) {
                        // "|"-separated key/value pairs; a missing last value counts as empty
                        String[] entries = payload.split("\\|");
                        HashMap map = new HashMap();
                        // An odd count gets one empty entry appended; for example, "I|abc|S"
                        // becomes I=abc and S="", which leaves hasCredentials false.
                        if ((entries.length & 1) != 0) {
                            entries = Arrays.copyOf(entries, entries.length + 1);
                            entries[entries.length - 1] = "";
                        }
                        for (int i = 0; i < entries.length; i += 2) {
                            map.put(entries[i], entries[i + 1]);
                        }
                        // A missing "I" or "S" key stores null, which hasCredentials treats the
                        // same as empty.
                        this.secondary = (String) map.get("I");
                        this.tertiary = (String) map.get("S");
                        // The header value in quaternary is replaced only when both parts are
                        // non-empty; otherwise any earlier value is kept.
                        if (this.hasCredentials()) {
                            byte[] credentials = ((String) this.secondary + ":" + (String) this.tertiary).getBytes(StandardCharsets.UTF_8);
                            char[] alphabet = Base64Codec.ALPHABET;
                            int length = credentials != null ? credentials.length : 0;
                            char[] encoded;
                            if (length != 0) {
                                // Base64 with a CRLF after every 76 output characters
                                int fullGroupsEnd = length / 3 * 3;
                                int charCount = ((length - 1) / 3 + 1) << 2;
                                int outLength = charCount + (((charCount - 1) / 76) << 1);
                                encoded = new char[outLength];
                                int src = 0;
                                int dst = 0;
                                int groupsOnLine = 0;
                                while (src < fullGroupsEnd) {
                                    // Packs three bytes into 24 bits, which are emitted as four
                                    // 6-bit alphabet indices.
                                    int bits = (credentials[src] & 0xff) << 16 | (credentials[src + 1] & 0xff) << 8 | credentials[src + 2] & 0xff;
                                    src += 3;
                                    encoded[dst++] = alphabet[bits >>> 18 & 0x3f];
                                    encoded[dst++] = alphabet[bits >>> 12 & 0x3f];
                                    encoded[dst++] = alphabet[bits >>> 6 & 0x3f];
                                    encoded[dst++] = alphabet[bits & 0x3f];
                                    groupsOnLine++;
                                    // Nineteen groups make 76 characters; the dst test skips the
                                    // break when the line would end the output, so 57 bytes encode
                                    // to exactly 76 characters with no CRLF.
                                    if (groupsOnLine == 19 && dst < outLength - 2) {
                                        encoded[dst++] = '\r';
                                        encoded[dst++] = '\n';
                                        groupsOnLine = 0;
                                    }
                                }
                                // The one or two leftover bytes are written into the last four
                                // slots, with "=" padding for each missing output character.
                                int remaining = length - fullGroupsEnd;
                                if (remaining > 0) {
                                    int bits = (credentials[fullGroupsEnd] & 0xff) << 10 | (remaining == 2 ? (credentials[length - 1] & 0xff) << 2 : 0);
                                    encoded[outLength - 4] = alphabet[bits >> 12];
                                    encoded[outLength - 3] = alphabet[bits >>> 6 & 0x3f];
                                    encoded[outLength - 2] = remaining == 2 ? alphabet[bits & 0x3f] : '=';
                                    encoded[outLength - 1] = '=';
                                }
                            } else {
                                encoded = new char[0];
                            }
                            // Produces an HTTP Basic authorization value from "I:S".
                            this.quaternary = "Basic " + new String(encoded);
                        }
                    }
                }

                // Both preferences are written only when the version differs from the one in
                // primary, so replaying the stored data in the constructor causes no write; the
                // encoded form e is what gets stored.
                if (!((String) this.primary).equals(version)) {
                    this.primary = version;
                    SecurePreferences.get().edit().putString("TPSecrets.version", version).apply();
                    SecurePreferences.get().edit().putString("TPSecrets.data", e).apply();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Offline, it returns without starting a request and without running either callback;
     * otherwise it sends a GET for "userdatav" under the app's base URI on a new thread, with the
     * callbacks packed into the holder.
     */
    public final void fetchUserData(Runnable onSuccess, Runnable onFailure) {
        androidx.activity.result.c_2 holder = new androidx.activity.result.c_2(this, onSuccess, onFailure, 19);
        if (!Connectivity.isConnected()) {
            return;
        }
        Uri userdataUrl = Uri.withAppendedPath((Uri) AppState.getInstance().baseUri, "userdatav");
        web.RequestBuilder call = RequestFactory.buildJsonRequest(userdataUrl);
        call.j("GET", null);
        new Thread(new LoginLinkRunnable(call.c(), 23, holder)).start();
    }

    /**
     * Matches wrappers by identity of the wrapped mode and creates one on a miss; the list keeps
     * every wrapper it has created, and entries are never removed here.
     */
    public final g.g_2 getActionWrapper(g.b_2 wrapper) {
        for (g.g_2 wr : (ArrayList<g.g_2>) this.tertiary) {
            if (wr != null && wr.b == wrapper) return wr;
        }
        g.g_2 toAdd = new g.g_2((Context) this.secondary, wrapper);
        ((ArrayList<g.g_2>) this.tertiary).add(toAdd);
        return toAdd;
    }

    /**
     * Used by the kind-16 role: the table info for each class is computed once through the
     * mediator and the schema info, then served from the concurrent map.
     */
    public final io.realm.internal.b_2 getTableCache(Class clazz) {
        io.realm.internal.b_2 table = (io.realm.internal.b_2) ((Map) this.primary).get(clazz);
        if (table == null) {
            table = ((io.realm.internal.ProxyMediator) this.tertiary).b(clazz, (OsSchemaInfo) this.quaternary);
            ((Map) this.primary).put(clazz, table);
        }
        return table;
    }

    /**
     * Wraps each menu once and caches the wrapper by menu, so the callback receives the same Menu
     * object for the same menu every time.
     */
    public final Menu getMenuWrapper(h.p_2 menu) {
        Menu wrapper = (Menu) ((g0.k_2) this.quaternary).getOrDefault(menu, null);
        if (wrapper == null) {
            wrapper = new g0_2((Context) this.secondary, menu);
            ((g0.k_2) this.quaternary).put(menu, wrapper);
        }
        return wrapper;
    }

    /**
     * The permission result (0 meaning granted) is computed on the first call and cached in
     * tertiary; while it is missing, each call logs at debug level when that level is enabled.
     */
    public final boolean checkNetworkPermission(Context ctx) {
        if (this.tertiary == null) {
            this.tertiary = (ctx.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == 0);
        }
        if (!((Boolean) this.tertiary)) {
            if (Log.isLoggable("FirebaseMessaging", 3)) {
                Log.d("FirebaseMessaging", "Missing Permission: android.permission.ACCESS_NETWORK_STATE this should normally be included by the manifest merger, but may needed to be manually added to your manifest");
            }
        }
        return ((Boolean) this.tertiary);
    }

    /**
     * For kind 16 this lists every cached class by simple name with its entry, for example
     * "ColumnIndices[User->...]", and an empty cache prints "ColumnIndices[]"; other kinds use
     * Object's default.
     */
    @Override
    public final String toString() {
        switch (kind) {
            case 16:
                StringBuilder sb = new StringBuilder("ColumnIndices[");
                boolean first = true;
                for (Map.Entry<Class, Object> entry : ((Map<Class, Object>) this.primary).entrySet()) {
                    if (!first) sb.append(",");
                    sb.append(entry.getKey().getSimpleName());
                    sb.append("->");
                    sb.append(entry.getValue());
                    first = false;
                }
                sb.append("]");
                return sb.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Same caching pattern as checkNetworkPermission, but the result is kept in secondary.
     */
    public final boolean checkWakeLockPermission(Context context) {
        if (this.secondary == null) {
            this.secondary = (context.checkCallingOrSelfPermission("android.permission.WAKE_LOCK") == 0);
        }
        if (!((Boolean) this.secondary)) {
            if (Log.isLoggable("FirebaseMessaging", 3)) {
                Log.d("FirebaseMessaging", "Missing Permission: android.permission.WAKE_LOCK this should normally be included by the manifest merger, but may needed to be manually added to your manifest");
            }
        }
        return (Boolean) this.secondary;
    }

    /**
     * Requires both the "I" value in secondary and the "S" value in tertiary to be non-empty.
     */
    public final boolean hasCredentials() {
        return  !(TextUtils.isEmpty((String) this.secondary) || TextUtils.isEmpty((String) this.tertiary));
    }

    /**
     * Used by the kind-12 role: writes the wrapped object into a parcel from the service and sends
     * it with code 4; a RemoteException is rethrown wrapped in h1_2, which must be unchecked
     * because the method declares no exceptions.
     */
    public final void writeParcel(h.h_2 holder) {
        try {
            r4.g_2 service = (r4.g_2) this.primary;
            dynamic.ObjectWrapper wrapped = (dynamic.ObjectWrapper) holder.E;
            Parcel signInMessage = service.x();
            ipc.ParcelWriter.writeInterface(signInMessage, wrapped);
            service.z(signInMessage, 4);
        } catch (RemoteException e) {
            throw new h1_2(e);
        }
    }

    /**
     * Synchronized so two callers cannot build the shared "work" table at the same time; all the
     * steps run in one transaction, which commits only when every step succeeds.
     */
    public final synchronized void queueNewDownloads() {
        Cursor cursor = null;
        try {
            ((SQLiteDatabase) this.primary).beginTransaction();
            // Urgent downloads (priority >= 3) always start; the rest fill up to 10 running slots
            ((SQLiteDatabase) this.primary).execSQL("drop table if exists work");
            ((SQLiteDatabase) this.primary).execSQL("create table work as select sourceURL, destinationURL, priority, requestHeaders from downloads where priority >= 3");
            cursor = ((SQLiteDatabase) this.primary).rawQuery("select count(*) from work", null);
            // For example, with 2 urgent rows and 5 active downloads the total is 7, so at most 3
            // non-urgent rows are added, taking the highest priority first and then the earliest
            // inserted.
            int urgentCount = cursor.moveToFirst() ? cursor.getInt(0) : 0;
            cursor.close();
            cursor = ((SQLiteDatabase) this.primary).rawQuery("select count(*) from active_downloads", null);
            int activeCount = cursor.moveToFirst() ? cursor.getInt(0) : 0;
            cursor.close();
            // When urgent and active downloads already reach 10, no non-urgent rows are taken in
            // this pass.
            int total = urgentCount + activeCount;
            if (total < 10) {
                ((SQLiteDatabase) this.primary).execSQL("insert into work (sourceURL, destinationURL, priority, requestHeaders) select sourceURL, destinationURL, priority, requestHeaders from downloads where priority < 3 order by priority desc, rowID limit " + (10 - total));
            }
            ((SQLiteDatabase) this.primary).execSQL("insert into work (sourceURL, destinationURL, priority, requestHeaders) select sourceURL, destinationURL, priority, requestHeaders from downloads where sourceURL in (select distinct sourceURL from work)");
            ((SQLiteDatabase) this.primary).execSQL("delete from downloads where sourceURL in (select distinct sourceURL from work)");
            cursor = ((SQLiteDatabase) this.primary).rawQuery("select distinct sourceURL from work", null);
            if (cursor.moveToFirst()) {
                do {
                    final String url = cursor.getString(0);
                    web.RequestBuilder httpc = new web.RequestBuilder(11);
                    httpc.o(url);
                    ObserverSet obs = (ObserverSet) ((HashMap) this.quaternary).get(url);
                    // A request starts only for a URL whose ObserverSet has no request yet; rows
                    // for other URLs still move to active_downloads at the end.
                    if (obs != null && obs.target == null) {
                        AppLog.verbose("Queueing new download for " + url);
                        // The temporary file name is derived from the URL's hash, so a later pass
                        // for the same URL finds the same partial file.
                        final File file = new File(AppPaths.getDownloadDir(), "FMSDownloadManager_" + Connectivity.hash(url) + ".tmp");
                        if (file.exists()) {
                            // Resume a partial download with a ranged request
                            final long length = file.length();
                            String etag = null;
                            AppLog.debug(url + " — Partial download exists with length " + length + ". Attempting Ranged download.");
                            final File etagFile = new File(AppPaths.getDownloadDir(), "FMSDownloadManager_" + Connectivity.hash(url) + ".etag");
                            if (etagFile.exists()) {
                                etag = AppPaths.readText(etagFile).replaceFirst("\\s+$", "");
                            }
                            // Asks for the remainder of the file; with 1000 bytes already saved,
                            // the header is "bytes=1000-".
                            httpc.b("Range", "bytes=" + length + "-");
                            // When no stored ETag exists, If-Range falls back to the partial
                            // file's last-modified time formatted as an HTTP date.
                            if (etag == null) {
                                final Date date = new Date(file.lastModified());
                                SimpleDateFormat format = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
                                format.setTimeZone(TimeZone.getTimeZone("Z"));
                                etag = format.format(date);
                            }
                            AppLog.debug("Using an if-range of " + etag);
                            httpc.b("If-Range", etag);
                            // Asks for an unencoded body so that the byte offsets in Range match
                            // the bytes already on disk.
                            httpc.b("Accept-Encoding", "identity");
                        }
                        // Only the first distinct non-null header set stored for the URL is
                        // applied, and each of its JSON keys becomes one request header.
                        Cursor headerCursor = ((SQLiteDatabase) this.primary).rawQuery("select distinct requestHeaders from work where requestHeaders is not null and sourceURL = ?", new String[]{url});
                        if (headerCursor.moveToFirst()) {
                            try {
                                String headers = headerCursor.getString(0);
                                final JSONObject headerObject = new JSONObject(headers);
                                Object key;
                                for (Iterator keyIterator = headerObject.keys(); keyIterator.hasNext(); httpc.b((String) key, headerObject.optString((String) key))) {
                                    key = keyIterator.next();
                                }
                            } catch (final Exception ex) {
                                // unreadable stored headers are skipped
                            }
                        }
                        headerCursor.close();
                        // Storing the request in obs.target marks the URL as in flight, so later
                        // passes skip it.
                        final http.HttpRequest req = obs.target = httpc.c();
                        // Each download runs on its own thread, which receives this instance, the
                        // request and the temporary file.
                        new Thread(new app.background.BackgroundTask(this, req, file, 3), "FMSDownloadManager").start();
                    } else {
                        AppLog.verbose("Not queueing new download for " + url);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            ((SQLiteDatabase) this.primary).execSQL("insert into active_downloads (sourceURL, destinationURL, priority, requestHeaders) select sourceURL, destinationURL, priority, requestHeaders from work");
            ((SQLiteDatabase) this.primary).execSQL("drop table work");
            ((SQLiteDatabase) this.primary).setTransactionSuccessful();
        } catch (Throwable t) {
            // Any failure is logged, and because setTransactionSuccessful was not reached,
            // endTransaction in the finally block rolls back every step, including the moves out
            // of downloads.
            AppLog.write(1, "FMSDownloadManager.queueNewDownloads", t);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (((SQLiteDatabase) this.primary).inTransaction()) {
                ((SQLiteDatabase) this.primary).endTransaction();
            }
        }
    }

    /**
     * Used by the kind-13 role: the stored JSON is read on first use and cached in tertiary; when
     * nothing is stored or the whole array cannot be parsed, the default empty Bundle from
     * secondary is cached and returned instead.
     */
    public final Bundle loadBundle() {
        if (this.tertiary == null) {
            String persisted = ((p3_2) this.quaternary).p().getString((String) this.primary, (String) null);
            if (persisted != null) {
                try {
                    Bundle bundle = new Bundle();
                    JSONArray json = new JSONArray(persisted);
                    int i = 0;

                    while (true) {
                        if (i >= json.length()) {
                            this.tertiary = bundle;
                            break;
                        }
                        try {
                            JSONObject item = json.getJSONObject(i);
                            String name = item.getString("n");
                            String type = item.getString("t");
                            byte typeIndex = -1;
                            // Compares hash codes first and then confirms with equals; 100, 108
                            // and 115 are the hash codes of the one-letter strings "d", "l" and
                            // "s".
                            switch (type.hashCode()) {
                                case 100:
                                    if (type.equals("d")) {
                                        typeIndex = 1;
                                    }
                                    break;
                                case 108:
                                    if (type.equals("l")) {
                                        typeIndex = 2;
                                    }
                                    break;
                                case 115:
                                    if (type.equals("s")) {
                                        typeIndex = 0;
                                    }
                            }

                            // An unknown type code keeps typeIndex at -1, so the entry is logged
                            // and skipped.
                            switch (typeIndex) {
                                case 0:
                                    bundle.putString(name, item.getString("v"));
                                    break;
                                case 1:
                                    bundle.putDouble(name, Double.parseDouble(item.getString("v")));
                                    break;
                                case 2:
                                    bundle.putLong(name, Long.parseLong(item.getString("v")));
                                    break;
                                default:
                                    d3_2 logger = ((a4_2) ((p3_2) this.quaternary).a).i;
                                    a4_2.k(logger);
                                    logger.f.c(type, "Unrecognized persisted bundle type. Type");
                            }
                        } catch (NumberFormatException | JSONException ex) {
                            d3_2 logger = ((a4_2) ((p3_2) this.quaternary).a).i;
                            a4_2.k(logger);
                            logger.f.b("Error reading value from SharedPreferences. Value dropped");
                        }
                        ++i;
                    }
                } catch (JSONException ex) {
                    d3_2 logger = ((a4_2) ((p3_2) this.quaternary).a).i;
                    a4_2.k(logger);
                    logger.f.b("Error loading bundle from SharedPreferences. Values will be lost");
                }
            }

            if (this.tertiary == null) {
                this.tertiary = this.secondary;
            }
        }
        return (Bundle) this.tertiary;
    }

    /**
     * Used by the kind-10 role: each statement is turned into a value, and results that are o_2 or
     * m_2 are then evaluated by the interpreter against the given parent scope; the last result is
     * returned, and with no statements the result is n_2.f.
     */
    public final com.google.android.gms.internal.measurement.n_2 executeStatements(DataHolder parent, f3_2... statements) {
        com.google.android.gms.internal.measurement.n_2 result = com.google.android.gms.internal.measurement.n_2.f;
        int length = statements.length;
        for (int i = 0; i < length; i++) {
            f3_2 statement = statements[i];
            result = i3_2.d(statement);
            i3_2.q((DataHolder) this.tertiary);
            if (result instanceof com.google.android.gms.internal.measurement.o_2
                    || result instanceof com.google.android.gms.internal.measurement.m_2) {
                result = ((m3_2) this.primary).v(parent, result);
            }
        }
        return result;
    }

    /**
     * Kind 1 adapts a platform ActionMode.Callback; tertiary caches mode wrappers and quaternary
     * caches menu wrappers, and both start empty.
     */
    public DataHolder(Context ctx, ActionMode.Callback callback) {
        this.kind = 1;
        this.secondary = ctx;
        this.primary = callback;
        this.tertiary = new ArrayList();
        this.quaternary = new g0.k_2();
    }

    /**
     * Kind 5: each metadata entry's code point is written into secondary at offset index*2, and
     * the entry is registered over the range 0 to its length minus one; a length of zero or less
     * throws IllegalArgumentException.
     */
    public DataHolder(Typeface typeface, i1.b_2 template) {
        this.kind = 5;
        this.quaternary = typeface;
        this.primary = template;
        this.tertiary = new androidx.emoji2.text.w_2(1024);
        this.secondary = new char[((i1.b_2) this.primary).b() * 2];
        int count = ((i1.b_2) this.primary).b();
        for (int index = 0; index < count; ++index) {
            androidx.emoji2.text.p_2 i = new androidx.emoji2.text.p_2(this, index);
            Character.toChars(i.c(), (char[]) this.secondary, index * 2);
            androidx.core.util.Preconditions.checkArgument(i.b() > 0, "invalid metadata codepoint length");
            ((androidx.emoji2.text.w_2) this.tertiary).a(i, 0, i.b() - 1);
        }
    }

    /**
     * Kind 6 holds the view, its parent, and the callback that f() notifies once the transition
     * ends.
     */
    public DataHolder(View view, ViewGroup parent, androidx.fragment.app.f_2 parentCallback, androidx.fragment.app.h_2 parentSource) {
        this.kind = 6;
        this.quaternary = parentSource;
        this.primary = view;
        this.secondary = parent;
        this.tertiary = parentCallback;
    }

    /**
     * Kind 15 holds what j() needs to build its cache key.
     */
    public DataHolder(FirebaseInstanceId id, String senderId, String subtype, String action) {
        this.kind = 15;
        this.secondary = id;
        this.primary = senderId;
        this.tertiary = subtype;
        this.quaternary = action;
    }

    /**
     * Kind 11 is a scope: tertiary holds its bindings and quaternary the names that setValue and
     * setLocal must not change; primary is the parent, or null at the root.
     */
    public DataHolder(DataHolder parent, m3_2 interpreter) {
        this.kind = 11;
        this.tertiary = new HashMap();
        this.quaternary = new HashMap();
        this.primary = parent;
        this.secondary = interpreter;
    }

    /**
     * Kind 16 keeps its per-class cache in a ConcurrentHashMap so getTableCache can be called from
     * several threads.
     */
    public DataHolder(io.realm.internal.ProxyMediator modelSupplier, OsSchemaInfo schemaInfo) {
        this.kind = 16;
        this.primary = new ConcurrentHashMap();
        this.secondary = new HashMap();
        this.tertiary = modelSupplier;
        this.quaternary = schemaInfo;
    }

    /**
     * Kind 2 starts with no crop region and no pending completer; primary supplies the camera
     * characteristics read by g().
     */
    public DataHolder(q.l_2 p) {
        this.kind = 2;
        this.secondary = null;
        this.quaternary = null;
        this.primary = p;
    }

    /**
     * Kind 12 rejects a null service with NullPointerException, after its two maps have already
     * been allocated.
     */
    public DataHolder(r4.g_2 service) {
        this.kind = 12;
        this.secondary = new HashMap();
        this.tertiary = new HashMap();
        if (service == null) {
            throw new NullPointerException("null reference");
        } else {
            this.primary = service;
        }
    }

    /**
     * Kind 13 stores its bundle under "default_event_parameters", with an empty Bundle as the
     * fallback that loadBundle uses.
     */
    public DataHolder(p3_2 config) {
        this.kind = 13;
        this.quaternary = config;
        tb.e("default_event_parameters");
        this.primary = "default_event_parameters";
        this.secondary = new Bundle();
    }

    /**
     * Kind 3 holds the surface future that onSuccess forwards, the completer that both callbacks
     * finish, and the camera id used in the cancellation message.
     */
    public DataHolder(z0_2 camera, ListenableFuture surface, CallbackToFutureAdapter.Completer callback, String cameraId) {
        this.kind = 3;
        this.quaternary = camera;
        this.secondary = surface;
        this.tertiary = callback;
        this.primary = cameraId;
    }
}
