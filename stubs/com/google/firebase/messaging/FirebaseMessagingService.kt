// Stand-in (not the real SDK) for Firebase Cloud Messaging's service and message.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseMessagingService : Service() {
    open fun onMessageReceived(remoteMessage: RemoteMessage) {}
    override fun onBind(intent: Intent?): IBinder? = null
}

class RemoteMessage(val from: String?, val notification: Notification? = null) {
    class Notification(val title: String?, val body: String?)
}
