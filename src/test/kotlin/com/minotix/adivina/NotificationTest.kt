/*
 * Drives NotificationService and MyFirebaseInstanceIdService directly under Robolectric and checks
 * their effects through the shadowed NotificationManager and the captured log. A message that
 * carries a notification payload must post exactly one notification whose content intent opens
 * Home. A message without one must post nothing.
 */
package com.minotix.adivina

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.RemoteMessage
import com.minotix.adivina.Class.Home
import com.minotix.adivina.Class.NotificationService
import com.minotix.adivina.Utils.MyFirebaseInstanceIdService
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** Push messages become a notification that opens Home; token refresh is logged. */
@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    @Test
    fun `a message with a notification shows one that opens Home, a data-only message none`() {
        val service = Robolectric.buildService(NotificationService::class.java).create().get()
        val manager = shadowOf(AppHost.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        service.onMessageReceived(RemoteMessage("sender"))
        // The message built from the sender alone has no notification part, so nothing may be
        // posted.
        assertEquals(0, manager.size())
        service.onMessageReceived(RemoteMessage("sender", RemoteMessage.Notification("Hola", "Nueva categoría")))
        assertEquals(1, manager.size())
        val shown = manager.allNotifications[0]
        // The title comes from the app name, not from the payload's "Hola"; only the body text is
        // passed through.
        assertEquals(AppHost.app.getString(R.string.app_name), shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Nueva categoría", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(Home::class.java.name, shadowOf(shown.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun `a token refresh logs the token`() {
        Robolectric.buildService(MyFirebaseInstanceIdService::class.java).create().get().onTokenRefresh()
        val token = FirebaseInstanceId.getInstance().token!!
        // Passes if any line logged under this tag contains the current token, so other lines
        // under the tag do not matter.
        assertTrue(ShadowLog.getLogsForTag("PushNotifService").any { it.msg.contains(token) })
    }
}
