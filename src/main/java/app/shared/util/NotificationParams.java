/*
 * Wraps one untyped payload and gives it many unrelated behaviours: notification field parsing
 * over a Bundle, keyset building, measurement logging and upload bookkeeping, byte-buffer reads, a
 * cached bitmap, camera configuration callbacks, fragment callbacks and device-quirk lookup. Each
 * method casts payload to the type it needs, so only the methods that match the constructor or
 * object used will work; the others throw ClassCastException. The payload is the only instance
 * state. The keyset and bitmap methods synchronize on this object, while the rest do not.
 */
package app.shared.util;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.camera2.CameraAccessException;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonResponsePayload;
import com.zalnolin.touchpoint.fragments.AuthenticationFragment;
import com.zalnolin.touchpoint.fragments.TPEmbeddedDocumentFragment;
import com.zalnolin.touchpoint.fragments.StringResultCallback;
import com.zalnolin.touchpoint.net.TPAuthenticationRequest;
import com.zalnolin.touchpoint.net.TPAuthenticationResponse;
import com.google.android.gms.internal.measurement.k3_2;
import com.google.crypto.tink.shaded.protobuf.w_2;

import app.dispatch.TaskDispatcher;

import widget.MenuListener;
import widget.ViewCallback;

import futures.FutureResultCallback;

import app.billing.AuthenticationListener;

import keyset.KeyEntry;
import keyset.KeyMaterial;
import keyset.KeyTemplateProto;
import keyset.KeysetBuilder;
import keyset.KeysetProto;
import keyset.PrefixType;

import registry.KeyRegistry;

import shared.SharedHandle;

import collection.DataMapBuilder;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingFormatArgumentException;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeoutException;

import app.logging.CameraLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import camera2.CameraController;

import analytics.LogChannel;
import analytics.MeasurementFlags;
import analytics.MeasurementHolder;
import analytics.MeasurementLogger;
import analytics.MeasurementPreferences;
import analytics.MeasurementScheduler;
import analytics.MeasurementService;

import camera.CameraConfig;
import camerabase.DeferrableSurface;
import capture.SurfaceClosedException;
import cameracore.Option;
import camera.ConfigProvider;
import camera.DeviceQuirk;
import app.camera.impl.MutableOptionsBundle;
import app.camera.impl.OptionsBundle;
import camerabase.Slot;
import camera.SessionSetup;

import app.camera.CameraXInstance;

import executors.CameraExecutors;
import executors.HandlerExecutor;

import cameraconfig.TargetOptions;

// Shared holder whose payload type depends on the constructor that was used.
public class NotificationParams implements ViewCallback, MenuListener, FutureResultCallback, ConfigProvider,
        AuthenticationListener, StringResultCallback {
    /**
     * Set by the constructor, replaced only by setBitmap; its runtime type decides which methods
     * may be called.
     */
    public Object payload;

    public NotificationParams() {
        super();
        payload = null;
    }

    /**
     * Type 8 builds a camera options bundle, 18 an empty HashMap, 22 leaves payload null, and any
     * other value an empty ArrayDeque.
     */
    public NotificationParams(int type) {
        if (type != 8) {
            if (type != 18) {
                if (type != 22) {
                    payload = new ArrayDeque<>();
                    return;
                }
                return;
            }
            payload = new HashMap<>();
            return;
        }
        // For type 8, the bundle must not already name a target class other than CameraXInstance;
        // a missing option is read as null because retrieveOption throws IllegalArgumentException
        // when the option is not set.
        OptionsBundle options = MutableOptionsBundle.create();
        payload = options;
        Option targetClassOption = TargetOptions.TARGET_CLASS;
        Object targetName = null;
        Object targetClassValue = null;
        try {
            targetClassValue = options.retrieveOption(targetClassOption);
        } catch (IllegalArgumentException e) {
            // The option is not set yet.
        }
        Class targetClass = (Class) targetClassValue;
        if (targetClass != null && !targetClass.equals(CameraXInstance.class)) {
            throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + targetClass);
        }
        ((MutableOptionsBundle) payload).insertOption(TargetOptions.TARGET_CLASS, CameraXInstance.class);
        OptionsBundle mutableOptions = (MutableOptionsBundle) payload;
        Option targetNameOption = TargetOptions.TARGET_NAME;
        try {
            targetName = mutableOptions.retrieveOption(targetNameOption);
        } catch (IllegalArgumentException e) {
            // The option is not set yet.
        }
        // A target name is generated only when none exists, as the CameraXInstance canonical name,
        // a dash and a random UUID, so each new bundle gets a distinct name.
        if (targetName == null) {
            String name = CameraXInstance.class.getCanonicalName() + "-" + UUID.randomUUID();
            ((MutableOptionsBundle) payload).insertOption(TargetOptions.TARGET_NAME, name);
        }
    }

    /**
     * Stores a copy of the given bundle, so later changes to the caller's bundle are not seen; a
     * null bundle fails at once with "data".
     */
    public NotificationParams(Bundle bundle) {
        super();
        if (bundle == null) {
            throw new NullPointerException("data");
        }
        payload = new Bundle(bundle);
    }

    /**
     * Copies the list, so the payload does not change when the caller's list does.
     */
    public NotificationParams(ArrayList arrayList) {
        super();
        payload = new ArrayList(arrayList);
    }

    public NotificationParams(Object object) {
        super();
        payload = object;
    }

    // Leaves the payload unset.
    public NotificationParams(int first, int second) {
    }


    public static NotificationParams instance;

    /**
     * Builds the HashMap-backed holder on the first call and returns the same object afterwards;
     * there is no lock around the null check.
     */
    public static NotificationParams getInstance() {
        if (instance == null)
            instance = new NotificationParams(18);

        return instance;
    }

    /**
     * Produces a value from 1 to 2147483647. Masking the first byte with 0x7f clears the sign bit,
     * and the loop retries on zero. For example, bytes 0x80,0x00,0x00,0x01 give (0x80 & 0x7f) <<
     * 24 | 1 = 1.
     */
    public static int randomNonZeroInt() {
        SecureRandom secureRandom = new SecureRandom();
        int keyId = 0;
        while (keyId == 0) {
            byte[] bytes = new byte[4];
            secureRandom.nextBytes(bytes);
            keyId = (bytes[0] & 0x7f) << 24 | (bytes[1] & 0xff) << 16 | (bytes[2] & 0xff) << 8 | (bytes[3] & 0xff);
        }
        return keyId;
    }

    // True when "gcm.n.e" is "1" under either the short or the long key prefix.
    public static boolean isFlagSet(Bundle bundle) {
        return "1".equals(bundle.getString("gcm.n.e")) || "1".equals(
                bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification."))
        );
    }

    /**
     * Removes the "gcm.n." prefix on a notification parameter. If the parameter doesn't start with
     * the prefix, returns the parameter unchanged.
     */
    public static String stripNotificationPrefix(String str) {
        if (str.startsWith("gcm.n.")) {
            str = str.substring("gcm.n.".length());
        }
        return str;
    }

    /**
     * Picks a log channel from i, then writes eventName with up to three args. 1 maps to verbose,
     * 2 to an error channel, 4 to debug, 5 to a warning channel, and any other value to info. For
     * 2 and 5, z selects the service variant, otherwise !z2 selects the client variant, and z2
     * alone selects the plain one. Payload must be a MeasurementHolder whose service is a
     * MeasurementService.
     */
    public final void sendEvent(int i, final String eventName, final List
            args, boolean z, boolean z2) {
        LogChannel level;

        switch (i) {
            case 1: {
                MeasurementLogger value = ((MeasurementService) ((MeasurementHolder) payload)
                        .service).logger;
                MeasurementService.checkInitialized(value);
                level = value.verbose;
                break;
            }
            case 2: {
                MeasurementService service = (MeasurementService) ((MeasurementHolder) payload)
                        .service;
                if (z) {
                    MeasurementLogger logger = service.logger;
                    MeasurementService.checkInitialized(logger);
                    level = logger.serviceError;
                } else if (!z2) {
                    MeasurementLogger logger = service.logger;
                    MeasurementService.checkInitialized(logger);
                    level = logger.clientError;
                } else {
                    MeasurementLogger logger = service.logger;
                    MeasurementService.checkInitialized(logger);
                    level = logger.error;
                }
                break;
            }
            case 4: {
                MeasurementLogger value = ((MeasurementService) ((MeasurementHolder) payload)
                        .service).logger;
                MeasurementService.checkInitialized(value);
                level = value.debug;
                break;
            }
            case 5: {
                MeasurementService service = (MeasurementService) ((MeasurementHolder) payload)
                        .service;
                if (z) {
                    MeasurementLogger value = service.logger;
                    MeasurementService.checkInitialized(value);
                    level = value.serviceWarning;
                } else if (!z2) {
                    MeasurementLogger value = service.logger;
                    MeasurementService.checkInitialized(value);
                    level = value.clientWarning;
                } else {
                    MeasurementLogger value = service.logger;
                    MeasurementService.checkInitialized(value);
                    level = value.warning;
                }
                break;
            }
            default: {
                MeasurementLogger value = ((MeasurementService) ((MeasurementHolder) payload)
                        .service).logger;
                MeasurementService.checkInitialized(value);
                level = value.info;
                break;
            }
        }

        // The argument count picks the overload. With 0 args, or more than 3, only eventName is
        // logged and the args are dropped. The three-arg overload takes eventName first, unlike
        // the one- and two-arg forms.
        switch (args.size()) {
            case 1:
                level.logWithArg(args.get(0), eventName);
                break;
            case 2:
                level.logWithTwoArgs(args.get(0), args.get(1), eventName);
                break;
            case 3:
                level.logWithThreeArgs(eventName, args.get(0), args.get(1), args.get(2));
                break;
            default:
                level.log(eventName);
                break;
        }
    }

    /**
     * Must run on the scheduler's worker thread, which checkOnWorkerThread verifies. It stores a
     * pending URL and the current time only while the service is not ready; a ready service or an
     * empty bundle leaves the preferences untouched.
     */
    public final void uploadBundle(Bundle bundle, String cachedUrl) {
        MeasurementService service = ((MeasurementService) payload);
        MeasurementScheduler value = service.scheduler;
        MeasurementService.checkInitialized(value);
        value.checkOnWorkerThread();

        if (!service.isReady()) {
            String eventName = null;

            if (!bundle.isEmpty()) {

                // An empty path becomes "auto". For example, bundle {a="1"} with an empty
                // cachedUrl builds "auto?a=1".
                if (true == cachedUrl.isEmpty()) {
                    cachedUrl = "auto";
                }

                Uri.Builder builder = new Uri.Builder();
                builder.path(cachedUrl);

                // Each key becomes one query parameter with the bundle's string value for that
                // key, in keySet order.
                for (String element : bundle.keySet()) {
                    builder.appendQueryParameter(element, bundle.getString(element));
                }

                String url = builder.build().toString();
                eventName = url;
            }

            if (!TextUtils.isEmpty(eventName)) {
                MeasurementPreferences value2 = service.preferences;
                MeasurementService.checkPresent(value2);
                value2.pendingUrl.set(eventName);
                MeasurementPreferences value3 = service.preferences;
                MeasurementService.checkPresent(value3);
                long millis = System.currentTimeMillis();
                value3.pendingUrlTime.set(millis);
            }
        }
    }

    /**
     * A stored time of 0 or less counts as no pending upload.
     */
    public final boolean hasLastUpload() {
        MeasurementPreferences value = ((MeasurementService) payload).preferences;
        MeasurementService.checkPresent(value);
        return value.pendingUrlTime.get() > 0;
    }

    /**
     * True only when a pending time exists and more than PENDING_URL_TIMEOUT milliseconds have
     * passed since it. For example, with a stored time of 1000, now 5000 and a timeout of 3000,
     * 4000 > 3000 gives true; if the elapsed time equals the timeout, the result is false.
     */
    public final boolean isUploadDue() {
        if (!hasLastUpload()) {
            return false;
        }

        long millis = System.currentTimeMillis();
        MeasurementPreferences value = ((MeasurementService) payload).preferences;
        MeasurementService.checkPresent(value);

        return millis - value.pendingUrlTime.get()
                > ((MeasurementService) payload).settings.getLong(null, MeasurementFlags.PENDING_URL_TIMEOUT);
    }

    /**
     * This method and the two that follow treat payload as a Context and fetch the service through
     * MeasurementService.getInstance with null for both remaining arguments.
     */
    public final MeasurementLogger getMeasurementLogger() {
        MeasurementService service = MeasurementService.getInstance((Context) payload, null, null);
        MeasurementLogger value = service.logger;
        MeasurementService.checkInitialized(value);
        return value;
    }

    public final void onServiceStart() {
        MeasurementService service = MeasurementService.getInstance((Context) payload,
                null, null);
        MeasurementLogger value = service.logger;
        MeasurementService.checkInitialized(value);
        value.debug.log("Local AppMeasurementService is starting up");
    }

    public final void onServiceStop() {
        MeasurementService service = MeasurementService.getInstance((Context) payload, null, null);
        MeasurementLogger value = service.logger;
        MeasurementService.checkInitialized(value);
        value.debug.log("Local AppMeasurementService is shutting down");
    }

    /**
     * Builds one enabled key entry. Key material comes from the registry for the template, and the
     * id is a random non-zero int not yet used in the keyset held in payload. The output prefix
     * comes from the template. Payload must be a KeysetBuilder because containsKeyId reads it.
     */
    public final KeyEntry createKey(KeyTemplateProto keyTemplate) throws GeneralSecurityException {
        synchronized (this) {
            KeyMaterial serialized = KeyRegistry.newKeyData(keyTemplate);
            int keyId;
            synchronized (this) {
                // Redraws until the id differs from every id already in the keyset, so ids within
                // one keyset are unique as long as keys are added only through addKey.
                keyId = randomNonZeroInt();
                while (containsKeyId(keyId)) {
                    keyId = randomNonZeroInt();
                }
            }

            PrefixType prefixType = keyTemplate.getOutputPrefixType();
            // If the output prefix type is unknown, we use TINK.
            if (prefixType == PrefixType.UNKNOWN_PREFIX) {
                prefixType = PrefixType.TINK;
            }

            // Each field is set on the builder's E only after calling c on the builder, and the
            // finished entry comes from a.
            w_2 builder = KeyEntry.newBuilder();
            builder.c();
            KeyEntry.setKeyData((KeyEntry)
                    builder.E, serialized);
            builder.c();
            KeyEntry.setKeyId((KeyEntry)
                    builder.E, keyId);
            builder.c();
            KeyEntry.setEnabled((KeyEntry)
                    builder.E);
            builder.c();
            KeyEntry.setOutputPrefixType((KeyEntry)
                    builder.E, prefixType);
            KeyEntry key = ((KeyEntry) builder.a());
            return key;
        }
    }

    /**
     * Linear scan over the keyset's current key list; an empty keyset returns false.
     */
    public final synchronized boolean containsKeyId(int i) {
        KeysetBuilder keysetBuilder = (KeysetBuilder) payload;
        for (Object entry : Collections.unmodifiableList(((KeysetProto) keysetBuilder.E).getKeyList())) {
            KeyEntry key = (KeyEntry) entry;
            if (key.getKeyId() == i) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds a new enabled key, created from the given template, to the keyset being built.
     */
    public final synchronized void addKey(KeyTemplateProto keyTemplate) throws GeneralSecurityException {
        // Creating the key and appending it happen under the same lock, so another addKey cannot
        // take the same id between the uniqueness check and the append.
        KeyEntry key = createKey(keyTemplate);
        KeysetBuilder builder = (KeysetBuilder) payload;
        builder.c();
        KeysetProto.addKey((KeysetProto) builder.E, key);
    }

    /**
     * Builds a keyset from the current builder state and wraps it in a SharedHandle of type 23. A
     * keyset with no keys is rejected with "empty keyset".
     */
    public final synchronized SharedHandle getKeysetHandle() throws GeneralSecurityException {
        KeysetProto keyset = (KeysetProto) ((KeysetBuilder) payload).a();
        if (keyset.getKeyCount() <= 0) {
            throw new GeneralSecurityException("empty keyset");
        }
        return new SharedHandle(23, keyset);
    }


    /**
     * Parses a string where the format is the notification's field name and the value is in JSON
     * format, to extract the JSONArray associated.
     *
     * @param key The notification field to find.
     */
    public final JSONArray getJsonArray(String key) {
        // Missing or empty values and malformed JSON all give null; only malformed JSON is logged.
        String string = getStringValue(key);
        if (!TextUtils.isEmpty(string)) {
            try {
                return new JSONArray(string);
            } catch (JSONException e) {
                Log.w(
                        "NotificationParams",
                        "Malformed JSON for key "
                                + stripNotificationPrefix(key)
                                + ": "
                                + string
                                + ", falling back to default");
            }
        }
        return null;
    }

    /**
     * Retrieves a string from the notification payload.
     *
     * @param key The notification field to find.
     * @return The matched value, or {@code null} if not found.
     */
    public final String getStringValue(String key) {
        // Payload must be a Bundle. When the short key is absent, the lookup falls back to the
        // long form. For example, if "gcm.n.title" is missing but "gcm.notification.title" is
        // present, the latter's value is returned. A key that is present in neither form gives
        // null.
        Bundle bundle = (Bundle) payload;
        if (!bundle.containsKey(key)
                && key.startsWith("gcm.n.")) {
            String replace;
            if (!key.startsWith("gcm.n.")) {
                replace = key;
            } else {
                replace = key.replace("gcm.n.",
                        "gcm.notification.");
            }
            if (((Bundle) payload).containsKey(replace)) {
                key = replace;
            }
        }
        return bundle.getString(key);
    }

    /**
     * Returns the field's own value if present; otherwise the string resource named by the
     * field's localization key, formatted with its localization args when there are any.
     *
     * @param resources   resources to look the string up in
     * @param paramString package of the string resource
     * @param paramString2 The notification field to find.
     * @return The resolved string, or {@code null} if none could be resolved.
     */
    public final String getLocalizedString(Resources resources, String paramString,
                                           String paramString2) {
        // Resolution order: a non-empty literal value wins, then the "_loc_key" field names a
        // string resource in package paramString, and then "_loc_args" fills its format arguments.
        String str1 = getStringValue(paramString2);
        if (!TextUtils.isEmpty(str1)) {
            return str1;
        }
        String str2 = getLocalizedKey(paramString2);
        if (TextUtils.isEmpty(str2)) {
            return null;
        }
        // getIdentifier returns 0 when no string resource has that name, which ends resolution
        // with null.
        int i = resources.getIdentifier(str2, "string", paramString);
        if (i == 0) {
            Log.w(
                    "NotificationParams",
                    stripNotificationPrefix(paramString2 + "_loc_key")
                            + " resource not found: "
                            + paramString2
                            + " Default value will be used.");
            return null;
        }
        Object[] arrayOfObject = getLocalizedArgs(paramString2);
        if (arrayOfObject == null) {
            return resources.getString(i);
        }
        // If the resource needs more arguments than the array supplies, the format call throws,
        // and the method logs and returns null instead of the unformatted string.
        try {
            return resources.getString(i, arrayOfObject);
        } catch (MissingFormatArgumentException localMissingFormatArgumentException) {
            Log.w(
                    "NotificationParams",
                    "Missing format argument for "
                            + stripNotificationPrefix(paramString2)
                            + ": "
                            + Arrays.toString(arrayOfObject)
                            + " Default value will be used.",
                    localMissingFormatArgumentException);
        }
        return null;
    }

    /**
     * Retrieves an integer value from the notification payload.
     *
     * @param stringValue The notification field to find.
     * @return The matched value as an {@link Integer}, or {@code null} if parsing failed or value
     * was not found.
     */
    public final Integer getIntegerValue(String stringValue) {
        // Empty or missing values give null without a log; non-numeric text such as "12a" is
        // logged and also gives null.
        String str = getStringValue(stringValue);
        if (!TextUtils.isEmpty(str)) {
            try {
                return Integer.parseInt(str);
            } catch (NumberFormatException e) {
                Log.w(
                        "NotificationParams",
                        "Couldn't parse value of "
                                + stripNotificationPrefix(stringValue)
                                + "("
                                + str
                                + ") into an int");
            }
        }
        return null;
    }

    /**
     * @return an array of int, where coded data are [LED color, LED on ms, LED off ms], or null.
     */
    public final int[] getLightSettings() {
        // Expects exactly three JSON entries. For example, ["#FF0000", 100, 200] gives {0xFFFF0000
        // as an int, 100, 200}.
        JSONArray keysetHandle = getJsonArray("gcm.n.light_settings");
        if (keysetHandle == null) {
            return null;
        }

        int[] arrayOfInt = new int[3];
        try {
            if (keysetHandle.length() != 3) {
                throw new JSONException("lightSettings don't have all three fields");
            }
            String str1 = keysetHandle.optString(0);
            // Color.parseColor throws IllegalArgumentException for text it cannot parse, which the
            // second catch turns into a logged null.
            arrayOfInt[0] = Color.parseColor(str1);
            // A parsed color equal to Color.BLACK is rejected as invalid.
            if (arrayOfInt[0] == Color.BLACK) {
                throw new IllegalArgumentException("Transparent color is invalid");
            }
            // optInt yields 0 for entries that are not numbers, so bad on/off durations become 0
            // instead of failing.
            arrayOfInt[1] = keysetHandle.optInt(1);
            arrayOfInt[2] = keysetHandle.optInt(2);
        } catch (JSONException localJSONException) {
            Log.w(
                    "NotificationParams",
                    "LightSettings is invalid: "
                            + keysetHandle
                            + ". Skipping setting LightSettings");
            return null;
        } catch (IllegalArgumentException localIllegalArgumentException) {
            Log.w(
                    "NotificationParams",
                    "LightSettings is invalid: "
                            + keysetHandle
                            + ". "
                            + localIllegalArgumentException.getMessage()
                            + ". Skipping setting LightSettings");
            return null;
        }
        return arrayOfInt;
    }

    /**
     * Retrieves key associated with localizing a string.
     *
     * @param coral_base_url The notification field to find.
     * @return Returns key as a string, or {@code null} if not found.
     */
    public final String getLocalizedKey(String coral_base_url) {
        // For field "gcm.n.title", this reads "gcm.n.title_loc_key", with the same long-prefix
        // fallback as getStringValue.
        return getStringValue(coral_base_url + "_loc_key");
    }

    /**
     * Retrieves args associated with a localized string.
     *
     * @param s The notification field to find.
     * @return Returns args as a {@link String} array, or {@code null} if not found.
     */
    public final Object[] getLocalizedArgs(String s) {
        JSONArray publicKeysJsonArray = getJsonArray(s + "_loc_args");
        if (publicKeysJsonArray == null) {
            return null;
        }

        int length = publicKeysJsonArray.length();

        String[] strArray = new String[length];
        for (int i = 0; i < length; i++) {
            // optString converts each entry to text, so ["a", 1] becomes {"a", "1"}.
            strArray[i] = publicKeysJsonArray.optString(i);
        }
        return strArray;
    }

    /**
     * Retrieves the event time from the notification payload.
     *
     * @return The matched value as an {@link Long}, or {@code null} if parsing failed or value
     * was not found.
     */
    public final Long getEventTime() {
        // The value is read as a long in whatever unit the sender used; empty or missing values
        // give null.
        String str = getStringValue("gcm.n.event_time");
        if (!TextUtils.isEmpty(str)) {
            try {
                return Long.parseLong(str);
            } catch (NumberFormatException e) {
                Log.w(
                        "NotificationParams",
                        "Couldn't parse value of "
                                + stripNotificationPrefix("gcm.n.event_time")
                                + "("
                                + str
                                + ") into a long");
            }
        }
        return null;
    }

    /**
     * @return an array of vibrator timings, or null.
     */
    public final long[] getVibrateTimings() {
        JSONArray value = getJsonArray("gcm.n.vibrate_timings");
        if (value == null) {
            return null;
        }
        try {
            // At least two entries are required; for example, [0, 100] gives {0, 100}, while [] or
            // [100] is logged and gives null.
            if (value.length() <= 1) {
                throw new JSONException("vibrateTimings have invalid length");
            }
            int length = value.length();
            long[] jArr = new long[length];
            for (int i = 0; i < length; i++) {
                // optLong yields 0 for entries that cannot be read as numbers.
                jArr[i] = value.optLong(i);
            }
            return jArr;
        } catch (JSONException | NumberFormatException e) {
            Log.w(
                    "NotificationParams",
                    "User defined vibrateTimings is invalid: "
                            + value
                            + ". Skipping setting vibrateTimings.");
            return null;
        }
    }

    /**
     * Returns a copy that keeps only the "from" key and keys starting with "google.c.a.". Every
     * other key is removed from the copy, and payload itself is not changed.
     */
    public final Bundle copyWithoutGoogleKeys() {

        Bundle bundle = new Bundle((Bundle) payload);

        // Iterates the original's keys while removing from the copy, so the set being looped over
        // is never modified.
        for (String key : ((Bundle) payload).keySet()) {
            if (!key.startsWith("google.c.a.") && !key.equals("from")) {
                bundle.remove(key);

            }
        }

        return bundle;
    }

    /**
     * Reads four bytes at the buffer's position, advancing it by 4, and widens them without sign.
     * For example, bytes FF FF FF FF give 4294967295 instead of -1. With fewer than four bytes
     * remaining, ByteBuffer throws BufferUnderflowException.
     */
    public final long readUnsignedInt() {
        ByteBuffer byteBuffer = (ByteBuffer) payload;
        return byteBuffer.getInt() & 0xffffffffL;
    }

    /**
     * Moves the position by i, which may be negative. A target below 0 or past the limit makes
     * Buffer.position throw IllegalArgumentException.
     */
    public final void skipBytes(int i) {
        ByteBuffer byteBuffer = (ByteBuffer) payload;
        ((Buffer) byteBuffer).position(byteBuffer.position() + i);
    }

    public final boolean getBooleanValue(String str) {
        String str2 = getStringValue(str);
        // "1" and any casing of "true" count as true; null, empty or other text count as false.
        return "1".equals(str2) || Boolean.parseBoolean(str2);
    }

    /**
     * Loads every key/value row of the content provider into a map.
     */
    public final Object readAllAsMap() {
        // A null cursor and a cursor with no rows both give an immutable empty map.
        k3_2 localK3_2 = (k3_2) payload;
        Cursor localCursor = localK3_2.a.query(localK3_2.b, k3_2.i, null, null, null);
        if (localCursor == null) {
            return Collections.emptyMap();
        }
        try {
            int i = localCursor.getCount();
            if (i == 0) {
                return Collections.emptyMap();
            }
            Map localMap;
            // Up to 256 rows use a DataMapBuilder sized to the row count; larger results use a
            // HashMap with load factor 1.0, so the count given as capacity fits without rehashing.
            if (i <= 256) {
                localMap = new DataMapBuilder(i);
            } else {
                localMap = new HashMap(i, 1.0F);
            }
            // Column 0 is the key and column 1 the value; if a key repeats, the later row
            // overwrites the earlier one.
            while (localCursor.moveToNext()) {
                localMap.put(localCursor.getString(0), localCursor.getString(1));
            }
            return localMap;
        } finally {
            // The cursor is closed even when reading a row throws.
            localCursor.close();
        }
    }

    /**
     * Recycles the previous bitmap before replacing it, unless it is the same object or already
     * recycled, so a bitmap set again is never recycled. Passing null recycles the old one and
     * clears the payload.
     */
    public final synchronized void setBitmap(Bitmap bitmap) {
        Bitmap localBitmap = (Bitmap) payload;
        if ((localBitmap != null) && (localBitmap != bitmap) && (!((Bitmap) payload).isRecycled())) {
            ((Bitmap) payload).recycle();
            payload = null;
        }
        payload = bitmap;
    }

    @Override
    public final void onFailure(Throwable exception) {
        // Access errors, cancellations and timeouts are only logged. A closed surface is reported
        // to the owning session's listener. Any other throwable is rethrown wrapped in
        // RuntimeException.
        boolean bool = exception instanceof CameraAccessException;
        SessionSetup failedSetup = null;
        if (bool) {
            ((CameraController) payload).debugLog("Unable to configure camera due to " + exception.getMessage(), null);
            return;
        }
        if ((exception instanceof CancellationException)) {
            ((CameraController) payload).debugLog("Unable to configure camera cancelled", null);
            return;
        }
        if ((exception instanceof SurfaceClosedException)) {
            CameraController camera = (CameraController) payload;
            DeferrableSurface closedSurface = ((SurfaceClosedException) exception).surface;
            // Finds the first active session setup whose surfaces include the closed surface; if
            // none matches, nothing is posted.
            for (SessionSetup setup : (Collection<SessionSetup>) camera.attachState.getActiveSetups()) {
                if (Collections.unmodifiableList(setup.surfaces).contains(closedSurface)) {
                    failedSetup = setup;
                    break;
                }
            }
            if (failedSetup != null) {
                CameraController failedCamera = (CameraController) payload;
                HandlerExecutor executor = CameraExecutors.mainThreadExecutor();
                List listeners = failedSetup.errorListeners;
                // Only the first error listener is notified. It runs on the main thread through a
                // TaskDispatcher of kind 5 that carries the failed setup.
                if (!listeners.isEmpty()) {
                    Slot listener = (Slot) listeners.get(0);
                    failedCamera.debugLog("Posting surface closed", new Throwable());
                    executor.execute(new TaskDispatcher(listener, 5, failedSetup));
                }
            }
            return;
        }
        if ((exception instanceof TimeoutException)) {
            CameraLog.error("Camera2CameraImpl", "Unable to configure camera " + ((CameraController) payload).cameraInfo.cameraId + ", timeout!", null);
            return;
        }
        throw new RuntimeException(exception);
    }

    @Override
    public final void onSuccess(Object object) {
        // Nothing to do once the configuration succeeds.
    }

    @Override
    public final void onAuthenticated(TPAuthenticationRequest authenticationRequest, TPAuthenticationResponse authenticationResponse) {
        // If the fragment's stored response is still null, it moves to step 3 instead of handing
        // the result on.
        if (((AuthenticationFragment) this.payload).wildApricotResponse == null) {
            ((AuthenticationFragment) this.payload).showStep(3);
        } else {
            ((AuthenticationFragment) this.payload).onAuthenticated(authenticationRequest, authenticationResponse);
        }
    }

    @Override
    public final void onAuthenticationFailed(TPAuthenticationRequest authenticationRequest, FMSWebserviceCommonResponsePayload fMSWebserviceCommonResponsePayload) {
        ((AuthenticationFragment) this.payload).onAuthenticationFailed(authenticationRequest, fMSWebserviceCommonResponsePayload);
    }

    /**
     * Calls the page's scanQRCodeResult with two nulls, which reports no scan result.
     */
    public final void clearQrCodeResult() {
        ((TPEmbeddedDocumentFragment) this.payload).webView.evaluateJavascript("scanQRCodeResult(null, null);", null);
    }

    /**
     * A null result is concatenated as the text null, so it produces the same call as
     * clearQrCodeResult.
     */
    @Override
    public final void onResult(String str) {

        // The scanned text is passed as an escaped JavaScript string literal.
        ((TPEmbeddedDocumentFragment) this.payload).webView.evaluateJavascript(("scanQRCodeResult(" + (str != null ? JSONObject.quote(str) : null) + ", null);"), null);
    }

    /**
     * Valid only when payload was built from a CameraConfig.
     */
    @Override
    public final CameraConfig getCameraXConfig() {
        return (CameraConfig) payload;
    }

    /**
     * Returns the first quirk in list order whose runtime class is exactly cls; a subclass of cls
     * does not match, and no match gives null.
     */
    public final DeviceQuirk findFilter(Class cls) {
        for (DeviceQuirk quirk : (List<DeviceQuirk>) payload) {
            Class<?> cls2 = quirk.getClass();
            if (cls2 == cls) {
                return quirk;
            }
        }
        return null;
    }
}
