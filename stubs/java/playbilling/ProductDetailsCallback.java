package playbilling;

import java.util.ArrayList;

/**
 * Told the product details a query found.
 */
public interface ProductDetailsCallback {
    void onProductDetails(ArrayList list);
}
