// Stand-in (not the real SDK) for Google Mobile Ads' rewarded video: it loads at once and plays at once.
package com.google.android.gms.ads.reward

import android.content.Context
import com.google.android.gms.ads.AdRequest

class RewardedVideoAd {
    private var listener: RewardedVideoAdListener? = null
    var isLoaded = false
        private set

    fun setRewardedVideoAdListener(listener: RewardedVideoAdListener?) {
        this.listener = listener
    }

    fun loadAd(adUnitId: String?, request: AdRequest?) {
        // Loading succeeds at once and notifies the listener before returning; the real SDK loads
        // over the network and reports later.
        isLoaded = true
        listener?.onRewardedVideoAdLoaded()
    }

    fun show() {
        if (!isLoaded) return
        isLoaded = false
        listener?.run {
            onRewardedVideoAdOpened()
            onRewardedVideoStarted()
            onRewarded(RewardItem())
            onRewardedVideoCompleted()
            onRewardedVideoAdClosed()
        }
    }

    fun resume(context: Context?) {}
    fun pause(context: Context?) {}
    fun destroy(context: Context?) {}
}

interface RewardedVideoAdListener {
    fun onRewardedVideoAdLoaded()
    fun onRewardedVideoAdOpened()
    fun onRewardedVideoStarted()
    fun onRewardedVideoAdClosed()
    fun onRewarded(p0: RewardItem?)
    fun onRewardedVideoAdLeftApplication()
    fun onRewardedVideoAdFailedToLoad(p0: Int)
    fun onRewardedVideoCompleted()
}

class RewardItem
