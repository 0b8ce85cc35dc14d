package billing;

/**
 * Told when the purchase state of a SKU changes.
 */
public interface PurchaseListener {
    void onSkuStateChanged(String sku, boolean buyed);
}
