// Stand-in (not the real SDK) for ironSource's IntegrationHelper; it checks nothing.
package com.ironsource.mediationsdk.integration

import android.app.Activity

object IntegrationHelper {
    fun validateIntegration(activity: Activity?) {}
}
