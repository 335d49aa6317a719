/*
 * Tracks the in-app billing binding: onServiceConnected wraps the binder as IInAppBillingService,
 * onServiceDisconnected clears it, and getBillingService returns it.
 */
package com.minotix.adivina.Utils

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

import com.android.vending.billing.IInAppBillingService

class ServiceConnectionPurchase : ServiceConnection{

    var mService: IInAppBillingService? = null

    override fun onServiceDisconnected(p0: ComponentName?) {
        mService = null
    }

    override fun onServiceConnected(p0: ComponentName?, p1: IBinder?) {
        mService = IInAppBillingService.Stub.asInterface(p1)
    }


    /**
     * The !! throws NullPointerException if this is called before connection or after
     * disconnection.
     */
    fun getBillingService() : IInAppBillingService{
        return this.mService!!
    }


}
