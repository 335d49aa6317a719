/*
 * Gson model for one app entry, where each field maps a JSON key through SerializedName and keeps
 * its empty-string default when that key is missing.
 */
package com.minotix.adivina.Response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ApplicationsVO {
    @SerializedName("id")
    @Expose
    var idApp: String = ""

    @SerializedName("nombre_app")
    @Expose
    var nameApp: String = ""

    @SerializedName("icono_app")
    @Expose
    var iconApp: String = ""

    @SerializedName("url_app")
    @Expose
    var urlApp: String = ""

    @SerializedName("lead_app")
    @Expose
    var leadApp: String = ""
}
