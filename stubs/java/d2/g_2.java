package d2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import playbilling.ProductInfo;

/**
 * R8 names of the product details the purchase flow reads: b json, c id, d type, h details token,
 * i serialized doc id, j subscription offers, a() the one-time offer.
 */
public class g_2 extends ProductInfo {
    public final JSONObject b;
    public final String c;
    public final String d;
    public final String h;
    public final String i;
    public final List j;
    private final f_2 oneTimeOffer;

    public g_2(JSONObject json) {
        super(json);
        this.b = json;
        this.c = productId;
        this.d = productType;
        this.h = json.optString("skuDetailsToken");
        this.i = json.optString("serializedDocid");
        JSONArray offers = json.optJSONArray("subscriptionOfferDetails");
        if (offers == null) {
            this.j = null;
        } else {
            this.j = new ArrayList();
            for (int index = 0; index < offers.length(); index++) {
                this.j.add(new f_2(offers.optJSONObject(index).optString("offerToken")));
            }
        }
        JSONObject oneTime = json.optJSONObject("oneTimePurchaseOfferDetails");
        this.oneTimeOffer = oneTime == null ? null : new f_2(oneTime.optString("offerIdToken"));
    }

    public f_2 a() {
        return oneTimeOffer;
    }
}
