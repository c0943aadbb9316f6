package playbilling;

import java.util.List;

/**
 * Told the purchases a query found.
 */
public interface PurchasesCallback {
    void onPurchases(List list);
}
