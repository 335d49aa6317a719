/*
 * Gson model for one purchase record, holding the bought item from key item_compra.
 */
package com.minotix.adivina.Response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PurchasesVO {
    @SerializedName("item_compra")
    @Expose
    var itemPurchase: String = ""
}
