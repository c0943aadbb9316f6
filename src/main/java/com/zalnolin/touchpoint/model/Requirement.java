/*
 * A dependency evaluated once, at construction. Type 1 checks a feature name against
 * TPEnvironment's feature list, type 2 checks that the platform is android, and type 0 leaves the
 * result false. isSatisfied returns the cached flag for every type.
 */
package com.zalnolin.touchpoint.model;

import android.text.TextUtils;

import com.zalnolin.touchpoint.net.TPEnvironment;

import org.json.JSONObject;

public final class Requirement implements Dependency
{
    public boolean satisfied;
    public final int type;

    public Requirement(final JSONObject jsonObject, final int type) {
        super();
        this.type = type;
        switch (type) {
            case 1: {
                final String optString = jsonObject.optString("feature");
                // An empty or missing feature name leaves satisfied false.
                if (TextUtils.isEmpty((CharSequence)optString)) {
                    break;
                }
                // A TPEnvironment is built with an empty string only to read its features. The
                // match is exact and case-sensitive.
                final String[] features = new TPEnvironment("").features;
                for (final String s : features) {
                    if (s.equals(optString)) {
                        this.satisfied = true;
                        return;
                    }
                }
                break;
            }
            case 2: {
                // Example: {"platform":"android"} is satisfied, while any other value or a missing
                // key is not.
                this.satisfied = jsonObject.optString("platform").equals("android");
                break;
            }
            default: {
                // No capability is reported as available.
                final String capability = jsonObject.optString("capability", "truedepth-camera");
                if (!capability.equals("truedepth-camera")) {
                    capability.equals("biometric-authentication");
                }
                break;
            }
        }
    }
    
    @Override
    public final int behavior() {
        return 0;
    }
    
    @Override
    public final boolean isSatisfied() {
        // Both branches return the flag computed in the constructor.
        switch (this.type) {
            default: {
                return this.satisfied;
            }
            case 0:
            case 1: {
                return this.satisfied;
            }
        }
    }
}
