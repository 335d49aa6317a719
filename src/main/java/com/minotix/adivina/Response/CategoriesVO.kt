/*
 * Gson model for one card category, where every field starts as an empty string so absent keys
 * stay empty.
 */
package com.minotix.adivina.Response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CategoriesVO {
    @SerializedName("idCards")
    @Expose
    var idCards: String = ""

    @SerializedName("dataCards")
    @Expose
    var dataCards: String = ""

    @SerializedName("nameCard")
    @Expose
    var nameCard: String = ""

    @SerializedName("wordsCard")
    @Expose
    var wordsCard: String = ""

    @SerializedName("urlPurchaseCard")
    @Expose
    var urlPurchaseCard: String = ""

    @SerializedName("imageCard")
    @Expose
    var imageCard: String = ""

    @SerializedName("backgroundCard")
    @Expose
    var backgroundCard: String = ""

    @SerializedName("descriptionCard")
    @Expose
    var descriptionCard: String = ""

    /**
     * These three fields carry no Expose or SerializedName, so a Gson instance that requires
     * Expose skips them and they are left for the app to fill.
     */
    var purchasedCard: String = ""

    var tryCardAmount: String = ""

    var tryCardDate: String = ""
}
