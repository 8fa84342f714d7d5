package unnamed;

import java.util.List;

public interface PurchaseUpdateListener {

  /**
   * Implement this method to get notifications for purchases updates.
   *
   * @param billingResult result of the call
   * @param list          the purchases concerned by the update
   */
  void onPurchasesUpdated(com.android.billingclient.api.BillingResult billingResult, List list);
}
