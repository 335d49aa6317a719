package com.minotix.adivina.Utils

import android.content.Context

/**
 * firstTime is true once the first update of the categories has been asked for.
 */
class SharedPreferencesManager(context: Context) {
    private val preferences = context.getSharedPreferences("adivina", Context.MODE_PRIVATE)

    fun getFirstTime(): Boolean = preferences.getBoolean("firstTime", false)

    fun setFirstTime(firstTime: Boolean) {
        preferences.edit().putBoolean("firstTime", firstTime).apply()
    }
}
