/*
 * Full-screen activity that loads a list of applications for the device's network country and
 * opens an item's URL when it is tapped. onCreate resolves the country code, then serviceApps runs
 * ApiCalls.getApplications on a new thread and delivers the result on the main thread. A non-empty
 * result goes to fillApplications, which replaces listApps and the list adapter together, while
 * the click listener reads listApps by position. The request is held in compositeDisposable so
 * onDestroy can dispose it.
 */
package com.minotix.adivina.Class

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.View
import android.widget.AdapterView

import com.minotix.adivina.Adapters.AdapterApplications
import com.minotix.adivina.R
import com.minotix.adivina.Response.ApplicationsVO
import com.minotix.adivina.Utils.Utils
import com.minotix.pidelousuario.Services.ApiCalls

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.applications.*

class Applications : Activity(), View.OnClickListener {
    private var listApps: MutableList<ApplicationsVO> = arrayListOf()
    private lateinit var apiCalls: ApiCalls
    private var countryCodeValue = ""
    private val utils: Utils = Utils()
    private val compositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.applications)
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
        val tm = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val countryCode = tm.networkCountryIso
        countryCodeValue = countryCode.toString()
        // An empty network country ISO is replaced by the fixed code "CO" before the request is
        // sent.
        if (countryCode == "") countryCodeValue = "CO"
        apiCalls = ApiCalls(this)
        btnBackApps.setOnClickListener(this)
        rlDialogLoading.visibility = View.VISIBLE
        serviceApps()
        lvApplications.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            val webSite = Intent(Intent.ACTION_VIEW, Uri.parse(listApps[position].urlApp))
            startActivity(webSite)
        }
    }

    override fun onDestroy() {
        // A response that comes after the screen is gone no longer reaches its views.
        compositeDisposable.dispose()
        super.onDestroy()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onClick(view: View?) {
        // A null view throws here because of the non-null assertion.
        when (view!!.id) {
            R.id.btnBackApps -> finish()
        }
    }

    private fun serviceApps() {
        if (utils.haveInternet(applicationContext)) {
            rlDialogLoading.visibility = View.VISIBLE
            compositeDisposable.add(Observable.fromCallable { apiCalls.getApplications(countryCodeValue) }
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ result ->
                        if (!result.isNullOrEmpty()) fillApplications(result)
                        else emptyApplications()
                        rlDialogLoading.visibility = View.GONE
                    }, {
                        emptyApplications()
                        rlDialogLoading.visibility = View.GONE
                    }))
        } else {
            // Without internet no request is made, the overlay shown in onCreate is hidden and a
            // snackbar reports it.
            rlDialogLoading.visibility = View.GONE
            utils.snackGeneric(this, snackApplications, getString(R.string.noInternet))
        }
    }

    private fun fillApplications(list: MutableList<ApplicationsVO>) {
        // The old list object is emptied before the field points at the new one, and a fresh
        // adapter is set for the new list.
        listApps.clear()
        listApps = list
        lvApplications.adapter = AdapterApplications(this, listApps)
    }

    private fun emptyApplications() {
    }
}
