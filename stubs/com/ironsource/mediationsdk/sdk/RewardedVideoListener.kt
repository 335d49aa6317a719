// Stand-in (not the real SDK) for ironSource's RewardedVideoListener.
package com.ironsource.mediationsdk.sdk

import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement

interface RewardedVideoListener {
    fun onRewardedVideoAvailabilityChanged(p0: Boolean)
    fun onRewardedVideoAdStarted()
    fun onRewardedVideoAdRewarded(p0: Placement?)
    fun onRewardedVideoAdEnded()
    fun onRewardedVideoAdShowFailed(p0: IronSourceError?)
    fun onRewardedVideoAdClicked(p0: Placement?)
}
