/*
 * Application class that calls MultiDex.install in onCreate, after the superclass has run, so
 * secondary dex files can load.
 */
package com.minotix.adivina.Utils

import android.support.multidex.MultiDex
import android.support.multidex.MultiDexApplication

class AppClass : MultiDexApplication(){
    override fun onCreate() {
        super.onCreate()
        MultiDex.install(this)
    }
}
