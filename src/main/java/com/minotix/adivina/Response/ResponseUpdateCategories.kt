/*
 * Gson wrapper for a category update reply, holding a code string and a list of UpdateCategoriesVO
 * entries, both empty until parsed.
 */
package com.minotix.adivina.Response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.minotix.adivina.Response.VO.UpdateCategoriesVO

class ResponseUpdateCategories {
    @SerializedName("code")
    @Expose
    var code: String = ""

    @SerializedName("data")
    @Expose
    var data: List<UpdateCategoriesVO> = mutableListOf()
}
