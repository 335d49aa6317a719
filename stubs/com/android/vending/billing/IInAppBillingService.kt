// Stand-in (not the real AIDL) for the Play Store's in-app billing service interface.
package com.android.vending.billing

import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.IInterface

interface IInAppBillingService : IInterface {
    fun getBuyIntent(apiVersion: Int, packageName: String?, sku: String?, type: String?, developerPayload: String?): Bundle
    fun getPurchases(apiVersion: Int, packageName: String?, type: String?, continuationToken: String?): Bundle

    abstract class Stub : Binder(), IInAppBillingService {
        override fun asBinder(): IBinder = this

        companion object {
            /**
             * Foreign binders give null here; generated AIDL wraps them in a proxy.
             */
            @JvmStatic
            fun asInterface(binder: IBinder?): IInAppBillingService? = binder as? IInAppBillingService
        }
    }
}
