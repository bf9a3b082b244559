/*
 * Lets the user approve or reject a pending request with one tap and hands the choice to a
 * PaymentContract presenter. onCreate starts loading an interstitial ad. onViewCreated binds
 * views, attaches the presenter and reads the request id, domain and ad flag from the arguments.
 * The two click handlers pass the stored request id to allow or deny. When the presenter calls
 * showConfirmation, the ad is shown if it is enabled and loaded before the activity finishes.
 */
package com.mirilia.verify.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import com.mirilia.verify.R
import com.mirilia.verify.contract.PaymentContract
import com.mirilia.verify.di.component.AppComponent
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

class FragmentVerifyOneTap : BaseFragment(),
        PaymentContract.View {
    lateinit var mPresenter: PaymentContract.Presenter
    private lateinit var unBinder: Unbinder
    private lateinit var mInterstitialAd: InterstitialAd
    private val adUnitId = "YOUR_AD_UNIT_ID"
    /**
     * Stays -1 when there are no arguments; if arguments lack REQUEST_ID, Bundle.getLong gives 0.
     */
    private var requestId = -1L
    private var showAd = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mInterstitialAd = InterstitialAd(context)
        mInterstitialAd.adUnitId = adUnitId
        // Loading starts early so the ad can be ready by the time showConfirmation runs.
        mInterstitialAd.loadAd(AdRequest.Builder().build())

    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_verify_one_tap, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        unBinder = ButterKnife.bind(this, view)
        mPresenter.attachView(this)

        arguments?.let {
            requestId = it.getLong("REQUEST_ID")
            val req = view.findViewById<TextView>(R.id.tvMessage)
            req.text = getString(
                    R.string.trying_to_view_message_format, it.getString("DOMAIN"))
            // A missing SHOW_ADD leaves ads on.
            showAd = it.getBoolean("SHOW_ADD", true)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setTitle("Authorize")
    }

    override fun injectDependencies(appDependencies: AppComponent) {
        appDependencies.inject(this)
    }

    @OnClick
    fun onAllowClicked() {
        // Nothing here disables the buttons, so each tap calls the presenter again with the same
        // id.
        mPresenter.allow(requestId)

    }

    @OnClick
    fun onDenyClicked() {
        mPresenter.deny(requestId)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        unBinder.unbind()
        // Paired with attachView in onViewCreated, so the presenter is detached each time the view
        // is torn down.
        mPresenter.detachView()
    }

    override fun showConfirmation() {
        if (showAd) {
            if (mInterstitialAd.isLoaded) {
                mInterstitialAd.show()
            }

        }
        // Finishes whether or not the ad was loaded; an unloaded ad is skipped, not waited for.
        finishActivity()
    }

}
