/*
 * Asks the user to draw a pattern to authorize a pending request and passes the pattern to a
 * TransactionContract presenter. onCreate starts loading an interstitial ad. onViewCreated binds
 * views, attaches the presenter, registers the fragment as a listener on the PatternLockView and
 * reads the request id, domain and ad flag from the arguments. Each finished drawing is turned
 * into a string and sent with the request id, and then the grid is cleared for another try. When
 * the presenter calls showSaved, the ad is shown if it is enabled and loaded, and the activity is
 * finished.
 */
package com.mirilia.verify.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.andrognito.patternlockview.PatternLockView
import com.andrognito.patternlockview.listener.PatternLockViewListener
import com.andrognito.patternlockview.utils.PatternLockUtils
import com.mirilia.verify.R
import com.mirilia.verify.common.Logger
import com.mirilia.verify.contract.TransactionContract
import com.mirilia.verify.di.component.AppComponent
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

/**
 * The entered pattern is sent through verifyPattern, tagged with the request id from the
 * arguments.
 */
class FragmentVerifyPattern : BaseFragment(),
        PatternLockViewListener, TransactionContract.View {
    lateinit var mPresenter: TransactionContract.Presenter
    private lateinit var unBinder: Unbinder
    private lateinit var mInterstitialAd: InterstitialAd
    private val adUnitId = "YOUR_AD_UNIT_ID"
    /**
     * Stays -1 when there are no arguments; Bundle.getLong gives 0 when arguments lack REQUEST_ID.
     */
    private var requestId = -1L
    private var showAd = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mInterstitialAd = InterstitialAd(context)
        mInterstitialAd.adUnitId = adUnitId
        mInterstitialAd.loadAd(AdRequest.Builder().build())

    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_verify_pattern, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        unBinder = ButterKnife.bind(this, view)
        mPresenter.attachView(this)
        // The listener is added each time a view is created, but each view is newly inflated, so
        // callbacks are not registered twice on one view.
        requireView().findViewById<PatternLockView>(R.id.pattern_lock_view)
                .addPatternLockListener(this)

        arguments?.let {
            requestId = it.getLong("REQUEST_ID")
            val req = view.findViewById<TextView>(R.id.tvMessage)
            req.text = getString(
                    R.string.trying_to_view_message_format, it.getString("DOMAIN", ""))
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

    override fun onDestroyView() {
        super.onDestroyView()
        unBinder.unbind()
        // Paired with attachView in onViewCreated, so each view teardown detaches the presenter
        // once.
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

    /**
     * Checking the pattern is left to the presenter; this method only forwards the drawn dots and
     * resets the grid.
     */
    override fun onComplete(pattern: MutableList<PatternLockView.Dot>?) {
        Logger.error(
                "FragmentVerifyPattern",
                "Pattern complete"
        )
        mPresenter.verifyPattern(requestId,
                PatternLockUtils.patternToString(requireView().findViewById<PatternLockView>(R.id.pattern_lock_view),
                        pattern))
        // Cleared right after sending so the user can draw again at once; no attempt limit is kept
        // here, unlike in the fingerprint screen.
        requireView().findViewById<PatternLockView>(R.id.pattern_lock_view).clearPattern()
    }

    /**
     * Only a completed pattern is acted on, so the other listener callbacks are left empty.
     */
    override fun onCleared() {}

    override fun onStarted() {}

    override fun onProgress(progressPattern: MutableList<PatternLockView.Dot>?) {}

    companion object
}
