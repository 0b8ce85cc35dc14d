// Stand-in for Google Play Billing (the app's BuyManager over com.android.billingclient): no store
// is reached. Every SKU answers unpaid, a purchase attempt leaves it unpaid, and nothing in the
// program sets a SKU to paid. A test can mark one paid by reflection on the private `purchased` set.
package billing;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BuyManager {
    private final Set<String> purchased = new HashSet<>();
    private final CopyOnWriteArrayList<PurchaseListener> listeners = new CopyOnWriteArrayList<>();

    public boolean isPurchased(String sku) {
        return purchased.contains(sku);
    }

    /** No store: nothing is offered. */
    public boolean isAvailable(String sku) {
        return false;
    }

    public String getPrice(String sku) {
        return "";
    }

    public boolean isReady() {
        return false;
    }

    /** No purchase flow opens; the SKU stays unpaid. */
    public boolean launchPurchase(Activity activity, String sku) {
        return false;
    }

    public void addPurchaseListener(PurchaseListener listener) {
        listeners.add(listener);
    }
}
