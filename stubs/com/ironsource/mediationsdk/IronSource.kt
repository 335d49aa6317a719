// Stand-in (not the real SDK) for ironSource: setting the listener makes one video available; showing plays it at once.
package com.ironsource.mediationsdk

import android.app.Activity
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.RewardedVideoListener

object IronSource {
    enum class AD_UNIT { REWARDED_VIDEO, BANNER }

    private var listener: RewardedVideoListener? = null
    private var available = false

    fun setUserId(userId: String?) {}
    fun init(activity: Activity?, appKey: String?, adUnit: AD_UNIT?) {}

    fun setRewardedVideoListener(listener: RewardedVideoListener?) {
        this.listener = listener
        // Any listener makes a video available at once; the real SDK reports availability after
        // loading ads.
        available = listener != null
        listener?.onRewardedVideoAvailabilityChanged(available)
    }

    fun isRewardedVideoAvailable() = available

    fun showRewardedVideo() {
        if (!available) return
        available = false
        listener?.run {
            onRewardedVideoAdStarted()
            onRewardedVideoAdRewarded(Placement())
            onRewardedVideoAdEnded()
        }
    }
}
