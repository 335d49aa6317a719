// Stand-in (not the real SDK) for Google Mobile Ads' MobileAds and AdRequest.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.reward.RewardedVideoAd

object MobileAds {
    fun initialize(context: Context?, appId: String?) {}
    fun getRewardedVideoAdInstance(context: Context?) = RewardedVideoAd()
}

class AdRequest {
    class Builder {
        fun build() = AdRequest()
    }
}
