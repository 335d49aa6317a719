// Stand-in (not the real store) for the Play Store's billing binder: answers unpaid unless a test sets it.
package com.android.vending.billing

import android.app.PendingIntent
import android.os.Bundle

class StandInStore : IInAppBillingService.Stub() {
    var ownedSkus: MutableList<String> = mutableListOf()
    var buyResponseCode = 1
    var buyIntent: PendingIntent? = null

    override fun getBuyIntent(apiVersion: Int, packageName: String?, sku: String?, type: String?, developerPayload: String?) =
        Bundle().apply {
            putInt("RESPONSE_CODE", buyResponseCode)
            buyIntent?.let { putParcelable("BUY_INTENT", it) }
        }

    override fun getPurchases(apiVersion: Int, packageName: String?, type: String?, continuationToken: String?) =
        Bundle().apply {
            putInt("RESPONSE_CODE", 0)
            putStringArrayList("INAPP_PURCHASE_ITEM_LIST", ArrayList(ownedSkus))
            // Purchase records hold only productId; the real store's also carry order, token and
            // purchase-time fields.
            putStringArrayList("INAPP_PURCHASE_DATA_LIST", ownedSkus.mapTo(ArrayList()) { "{\"productId\":\"$it\"}" })
            putStringArrayList("INAPP_DATA_SIGNATURE", ownedSkus.mapTo(ArrayList()) { "" })
        }
}
