/*
 * Holds one category record that Gson fills from JSON keys named in each @SerializedName; @Expose
 * includes every field when Gson is built to require it. Every field has a non-null default, so a
 * key absent from the JSON leaves an empty string or empty list.
 */
package com.minotix.adivina.Response.VO

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UpdateCategoriesVO {
    @SerializedName("id_categoria")
    @Expose
    var idCategory: String = ""

    @SerializedName("categoria")
    @Expose
    var nameCategory: String = ""

    @SerializedName("imagen")
    @Expose
    var imageCategory: String = ""

    @SerializedName("img_detalle")
    @Expose
    var imgDetail: String = ""

    @SerializedName("fecha_actualizacion")
    @Expose
    var dateUpdate: String = ""

    @SerializedName("tipo")
    @Expose
    var type: String = ""

    @SerializedName("cod_producto_android")
    @Expose
    var urlPurchaseCategory: String = ""

    @SerializedName("texto")
    @Expose
    var textDetail: String = ""

    @SerializedName("precio")
    @Expose
    var price: String = ""

    @SerializedName("patrocinado")
    @Expose
    var sponsor: String = ""

    /**
     * Read from a JSON array of strings.
     */
    @SerializedName("palabras")
    @Expose
    var wordsCategory: List<String> = ArrayList()
}
