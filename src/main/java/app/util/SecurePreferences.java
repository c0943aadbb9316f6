/*
 * Lazily builds one encrypted SharedPreferences and returns that same instance on every later
 * call. The first call creates or loads an AES-256-GCM master key, then opens
 * fms_secure_preferences with AES-SIV key names and AES-GCM values. Synchronization keeps
 * concurrent first calls from building it twice. A key or file failure becomes an
 * IllegalStateException; the field stays null, so the next call tries again.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import java.io.IOException;
import java.security.GeneralSecurityException;

import app.core.FMSApplication;

/**
 * The encrypted SharedPreferences file for secrets (androidx.security): keys and values are
 * encrypted with a master key held in the Android keystore.
 */
public final class SecurePreferences {
    private static SharedPreferences preferences;

    private SecurePreferences() {
    }

    public static synchronized SharedPreferences get() {
        if (preferences == null) {
            Context context = FMSApplication.getInstance();
            try {
                MasterKey masterKey = new MasterKey.Builder(context)
                        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                        .build();
                // AES-SIV is deterministic, so the same key name always encrypts alike and lookups
                // by name keep working.
                preferences = EncryptedSharedPreferences.create(context, "fms_secure_preferences", masterKey,
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
            } catch (GeneralSecurityException | IOException e) {
                throw new IllegalStateException("Secure preferences unavailable", e);
            }
        }
        return preferences;
    }
}
