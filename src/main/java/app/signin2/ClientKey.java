/*
 * Identifies a client by launcher, API settings and account name, for use as a map key. Equality
 * and hash both use exactly these three values.
 */
package app.signin2;

import app.api.ClientSettings;
import java.util.Objects;

import java.util.Arrays;

public final class ClientKey
{
    public final String accountName;
    public final int hash;
    public final androidx.activity.result.c_2 launcher;
    public final ClientSettings api;
    
    public ClientKey(final androidx.activity.result.c_2 launcher, final ClientSettings api, final String accountName) {
        this.launcher = launcher;
        this.api = api;
        this.accountName = accountName;
        // Computed once from the final fields, so it stays consistent with equals; any of the
        // three values may be null.
        this.hash = Arrays.hashCode(new Object[] { launcher, api, accountName });
    }
    
    @Override
    public final boolean equals(final Object o) {
        boolean b = true;
        if (o != null) {
            if (o == this) {
                return true;
            }
            if (o instanceof ClientKey) {
                final ClientKey clientKey = (ClientKey)o;
                // Objects.equals treats two nulls as equal, so keys that both have a null account
                // name still match each other.
                if (!Objects.equals((Object)this.launcher, (Object)clientKey.launcher) || !Objects.equals((Object)this.api, (Object)clientKey.api) || !Objects.equals((Object)this.accountName, (Object)clientKey.accountName)) {
                    b = false;
                }
                return b;
            }
        }
        return false;
    }
    
    @Override
    public final int hashCode() {
        return this.hash;
    }
}
