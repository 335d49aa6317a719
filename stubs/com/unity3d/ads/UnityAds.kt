// Stand-in (not the real SDK) for Unity Ads: initialize makes one ad ready; show plays it at once.
package com.unity3d.ads

import android.app.Activity

object UnityAds {
    enum class FinishState { COMPLETED }
    enum class UnityAdsError { INTERNAL_ERROR }

    private const val PLACEMENT = "rewardedVideo"
    private var listener: IUnityAdsListener? = null
    private var ready = false

    fun initialize(activity: Activity?, gameId: String?, listener: IUnityAdsListener?) {
        this.listener = listener
        // Initializing readies an ad at once; the real SDK reports readiness only after it fetches
        // one.
        ready = true
        listener?.onUnityAdsReady(PLACEMENT)
    }

    fun isReady() = ready

    fun show(activity: Activity?) {
        if (!ready) return
        ready = false
        listener?.run {
            onUnityAdsStart(PLACEMENT)
            onUnityAdsFinish(PLACEMENT, FinishState.COMPLETED)
        }
    }
}

interface IUnityAdsListener {
    fun onUnityAdsReady(p0: String?)
    fun onUnityAdsStart(p0: String?)
    fun onUnityAdsFinish(p0: String?, p1: UnityAds.FinishState?)
    fun onUnityAdsError(p0: UnityAds.UnityAdsError?, p1: String?)
}
