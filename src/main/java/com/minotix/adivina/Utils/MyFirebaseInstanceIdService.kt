/*
 * Receives Firebase instance ID token refreshes, reads the current token and logs it twice: once
 * on receipt and once in sendRegistrationToServer, which only logs.
 */
package com.minotix.adivina.Utils

import android.util.Log

import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService

class MyFirebaseInstanceIdService : FirebaseInstanceIdService(){
    val TAG: String = "PushNotifService"
    lateinit var name: String
    override fun onTokenRefresh() {
        // Kotlin's toString on a null token yields the text "null" rather than throwing.
        var refreshedToken: String = FirebaseInstanceId.getInstance().token.toString()
        Log.d(TAG, "Token solicitado: $refreshedToken")
        sendRegistrationToServer(refreshedToken)
    }

    private fun sendRegistrationToServer(refreshedToken: String) {
        Log.d(TAG, "Token refrescado: $refreshedToken")
    }
}
