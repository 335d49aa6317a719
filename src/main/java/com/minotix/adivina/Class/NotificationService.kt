/*
 * Firebase messaging service that turns an incoming message carrying a notification payload into a
 * local system notification that opens Home when tapped. Messages without a notification payload
 * are only logged.
 */
package com.minotix.adivina.Class

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.support.v4.app.NotificationCompat
import android.util.Log

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.minotix.adivina.R

class NotificationService : FirebaseMessagingService() {

	val TAG = "FirebaseMessagingService"

	@SuppressLint("LongLogTag")
	override fun onMessageReceived(remoteMessage: RemoteMessage) {
		Log.d(TAG, "Mesage: "+remoteMessage.from)

		if (remoteMessage.notification!=null){
			showNotification(remoteMessage.notification?.title, remoteMessage.notification?.body)
		}
	}

	private fun showNotification(title: String?, body: String?){
		val intent = Intent(this, Home::class.java)
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
		// FLAG_ONE_SHOT lets this pending intent fire once, and CLEAR_TOP above closes activities
		// stacked over an existing Home instead of starting another copy.
		val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT)
		val largeIcon = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher)

		val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
		// The title is always the app name and only the body comes from the message. The vibration
		// pattern waits 1000 ms, then alternates 2000 ms on, 3000 ms off, 1000 ms on and 3000 ms
		// off.
		val mNotyBuilder = NotificationCompat.Builder(this)
			.setSmallIcon(R.mipmap.ic_launcher)
			.setLargeIcon(largeIcon)
			.setContentTitle(this.getString(R.string.app_name))
			.setContentText(body)
			.setAutoCancel(true)
			.setSound(soundUri)
			.setVibrate(longArrayOf(1000, 2000, 3000, 1000, 3000))
			.setContentIntent(pendingIntent)
		val notyManager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
		// The id is fixed at 0, so each new message replaces the previous notification rather than
		// adding another.
		notyManager.notify(0, mNotyBuilder.build())
	}
}
