/*
 * Gson wrapper pairing a status code string with the purchase records from the data array.
 */
package com.minotix.adivina.Response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResponsePurchases {
    @SerializedName("code")
    @Expose
    val code: String = ""

    @SerializedName("data")
    @Expose
    val data: List<PurchasesVO> = mutableListOf()
}
