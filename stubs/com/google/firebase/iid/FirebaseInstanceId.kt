// Stand-in (not the real SDK) for Firebase Instance ID: one random token per process.
package com.google.firebase.iid

import android.app.Service
import android.content.Intent
import android.os.IBinder
import java.util.UUID

object FirebaseInstanceId {
    val token: String? = UUID.randomUUID().toString()
    fun getInstance() = this
}

open class FirebaseInstanceIdService : Service() {
    open fun onTokenRefresh() {}
    override fun onBind(intent: Intent?): IBinder? = null
}
