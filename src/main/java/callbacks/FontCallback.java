package callbacks;

import androidx.core.provider.FontsContractCompat;

/** FontsContractCompat.FontRequestCallback under the name the font dispatcher uses. */
public class FontCallback extends FontsContractCompat.FontRequestCallback {
}
