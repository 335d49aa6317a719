/*
 * Gson wrapper whose data list holds the apps under result_object, empty when absent.
 */
package com.minotix.adivina.Response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResponseApplications {
    @SerializedName("result_object")
    @Expose
    val data: List<ApplicationsVO> = mutableListOf()
}
