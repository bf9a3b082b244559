/*
 * Asks the user to approve a pending request with a fingerprint and forwards the outcome to a
 * ReviewContract presenter. onCreate starts loading an interstitial ad and registers the fragment
 * as the FingerprintAuthenticator listener. onViewCreated binds views, attaches the presenter and
 * reads the request id, domain and ad flag from the arguments. Scanning runs between onResume and
 * onPause: a success calls allow, the third failure calls deny, and earlier failures show a
 * snackbar that restarts scanning once it is dismissed. When the presenter calls showSaved, the ad
 * is shown if it is enabled and loaded, and then the activity is finished.
 */
package com.mirilia.verify.view.fragments

import android.annotation.TargetApi
import android.os.Build
import android.os.Bundle
import android.support.design.widget.BaseTransientBottomBar
import android.support.design.widget.Snackbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.mirilia.verify.R
import com.mirilia.verify.common.FingerprintAuthenticator
import com.mirilia.verify.contract.ReviewContract
import com.mirilia.verify.di.component.AppComponent
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

@TargetApi(Build.VERSION_CODES.M)
class FragmentVerifyFingerPrint : BaseFragment(),
        ReviewContract.View, FingerprintAuthenticator.AuthenticationListener {
    protected lateinit var mPresenter: ReviewContract.Presenter
    private lateinit var unBinder: Unbinder
    private lateinit var mInterstitialAd: InterstitialAd
    private lateinit var fingerprintHelper: FingerprintAuthenticator
    private val adUnitId = "YOUR_AD_UNIT_ID"
    /**
     * Counts failures for the life of this fragment instance and is never reset, so failures
     * before and after a pause add up toward the limit.
     */
    private var failedAttempts = 0
    /**
     * Stays -1 when there are no arguments; if arguments exist but lack REQUEST_ID, Bundle.getLong
     * gives 0, and that value goes to allow or deny as is.
     */
    private var requestId = -1L
    /**
     * Ads are on unless the SHOW_ADD argument turns them off.
     */
    private var showAd = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mInterstitialAd = InterstitialAd(context)
        mInterstitialAd.adUnitId = adUnitId
        // Loading starts here so the ad has time to be ready by showSaved; if it is still not
        // loaded then, it is skipped rather than waited for.
        mInterstitialAd.loadAd(AdRequest.Builder().build())

        fingerprintHelper = FingerprintAuthenticator(context!!)
        fingerprintHelper.setCallback(this)

    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_verify_fingerprint, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        unBinder = ButterKnife.bind(this, view)
        // mPresenter is lateinit, so it must already be assigned when this runs, or Kotlin throws
        // UninitializedPropertyAccessException.
        mPresenter.attachView(this)
        arguments?.let {
            requestId = it.getLong("REQUEST_ID")
            val req = view.findViewById<TextView>(R.id.tvMessage)
            req.text = getString(
                    R.string.trying_to_view_message_format, it.getString("DOMAIN"))
            showAd = it.getBoolean("SHOW_ADD", true)
        }

    }

    override fun onResume() {
        super.onResume()
        // Restarted on every resume because onPause cancels the scan, so returning to the screen
        // always listens again.
        fingerprintHelper.authenticate(null)
    }

    override fun onPause() {
        super.onPause()

        fingerprintHelper.cancel()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setTitle("Authorize")
    }

    override fun injectDependencies(appDependencies: AppComponent) {
        appDependencies.inject(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unBinder.unbind()
        // Paired with attachView in onViewCreated, so each view creation attaches once and each
        // view teardown detaches once.
        mPresenter.detachView()
    }

    override fun showSaved() {
        if (showAd) {
            if (mInterstitialAd.isLoaded) {
                mInterstitialAd.show()
            }
        }
        // The activity finishes whether or not the ad was shown.
        finishActivity()
    }

    override fun onSuccess() {
        requireView().findViewById<ImageView>(R.id.ivFingerprint).setImageResource(R.drawable.ic_fingerprint_success)
        mPresenter.allow(requestId)
    }

    override fun onFailure() {
        // Example: the first failure makes the count 1 and the second makes it 2, and both take
        // the snackbar branch; the third makes it 3 and calls deny without restarting the scan.
        failedAttempts++
        requireView().findViewById<ImageView>(R.id.ivFingerprint).setImageResource(R.drawable.ic_fingerprint_error)
        // after the third failed attempt the request is rejected
        if (failedAttempts >= 3) {
            mPresenter.deny(requestId)
        } else {
            val rootView = activity?.findViewById<View>(android.R.id.content)!!
            val snackbar = Snackbar.make(rootView, R.string.invalid_please_try_again, Snackbar.LENGTH_LONG)
            snackbar.addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    super.onDismissed(transientBottomBar, event)
                    // The snackbar can outlive the fragment, so isAdded guards requireView, which
                    // throws once the fragment has no view.
                    if (isAdded) {
                        requireView().findViewById<ImageView>(R.id.ivFingerprint).
                                setImageResource(R.mipmap.ic_finger_print_sensor)
                        // Scanning resumes only after the snackbar is dismissed, so no retry
                        // starts while the error message is on screen.
                        fingerprintHelper.authenticate(null)
                    }
                }
            })
            snackbar.show()
        }
    }
}
