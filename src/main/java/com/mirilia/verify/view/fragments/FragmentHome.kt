/*
 * Shows the home screen: it fills the allowed, denied and total counts from the fragment
 * arguments, then shows either the most-visited value for premium users or a blurred copy of the
 * statistics panel for everyone else. It also routes clicks to settings, history or logout. The
 * presenter is attached once the views are bound and detached in onDestroyView. Logout goes
 * through the presenter, which answers through onLoggedOut, and that callback restarts
 * ActivityDetails on the sign-in fragment in a cleared task.
 */
package com.mirilia.verify.view.fragments

import android.content.Intent
import android.os.Bundle
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import com.mirilia.verify.R
import com.mirilia.verify.contract.ActionContract
import com.mirilia.verify.data.preferences.SessionStore
import com.mirilia.verify.di.component.AppComponent
import com.mirilia.verify.view.activities.ActivityDetails
import com.mirilia.verify.view.messages.SnackbarHelper
import javax.inject.Inject
import jp.wasabeef.blurry.Blurry
import kotlinx.android.synthetic.main.fragment_home.*

/**
 * Home fragment
 */
class FragmentHome : BaseFragment(), ActionContract.View {

    // Filled by the AppComponent in injectDependencies, and onViewCreated calls attachView on it,
    // so injection must have run before the view is created.
    @Inject
    lateinit var mPresenter: ActionContract.Presenter

    // Preferences
    @Inject
    lateinit var mPreferenceManager: SessionStore

    // Set in onViewCreated and released in onDestroyView; being lateinit, reading it before
    // onViewCreated throws.
    private lateinit var unBinder: Unbinder

    override fun onCreateView(
        inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: Bundle?
    ): android.view.View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binding connects the @OnClick handlers below to this view.
        unBinder = ButterKnife.bind(this, view)
        mPresenter.attachView(this)

        // With no arguments, every text keeps its layout value, and neither the premium branch nor
        // the blur branch runs.
        arguments?.let {
            // getInt returns 0 for a missing key, so an absent count shows as 0 in its format
            // string.
            val allowedCount = it.getInt("ALLOWED_COUNT")
            val deniedCount = it.getInt("DENIED_COUNT")
            val totalCount = it.getInt("TOTAL_COUNT")

            tvAllowed.text = getString(R.string.allowed_count_format, allowedCount)
            tvDenied.text = getString(R.string.denied_count_format, deniedCount)
            tvTotal.text = getString(R.string.total_count_format, totalCount)

            // A missing flag reads as false, which takes the blurred, non-premium path.
            val isPremium = it.getBoolean("IS_PREMIUM_USER")
            if (isPremium) {
                tvMostVisited.text = it.getString("MOST_VISITED")
            } else {
                tvMostVisitedLabel.text = ""

                // Size the overlay to the statistics panel, then draw a blurred copy of the panel into it
                ivBlurred.post {
                    // Inside post this runs after layout, so rl_statistics has its measured
                    // height; read directly in onViewCreated it could still be 0.
                    ivBlurred.layoutParams.height = rl_statistics.height
                    ivBlurred.requestLayout()

                    Blurry.with(context)
                        .capture(rl_statistics)
                        .into(ivBlurred)
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The title is set here rather than in onViewCreated, once the host activity exists.
        setTitle(R.string.title_home)
    }

    override fun onDataRefresh() {
        super.onDataRefresh()
        // A refresh sets the title again, because another screen may have changed it.
        setTitle(R.string.title_home)
    }

    @OnClick
    fun onViewSettingsClicked() {
        addFragment(FragmentSettings(), null, true, null)
    }

    @OnClick
    fun onViewHistoryClicked() {
        // Premium access is checked against the stored preference at click time, not against the
        // IS_PREMIUM_USER argument, so the two checks can disagree.
        if (mPreferenceManager.isPremium()) {
            addFragment(FragmentHistory(), null, true, null)
        } else {
            SnackbarHelper.showMessage(activity, R.string.please_upgrade_to_premium)
        }
    }

    @OnClick
    fun onLogoutClicked() {
        // The result comes back through onLoggedOut.
        mPresenter.logout()
    }

    override fun onLoggedOut() {
        val intent = Intent(context, ActivityDetails::class.java)
        // Combining NEW_TASK with CLEAR_TASK drops the existing task, so Back cannot return to
        // this screen after logout.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // An empty bundle is still sent as EXTRA_BUNDLE along with the fragment class name.
        val bundle = Bundle()
        intent.putExtra(
            "FRAGMENT_CLASS",
            FragmentSignIn::class.java.name
        )
        intent.putExtra("EXTRA_BUNDLE", bundle)
        startActivity(intent)
        finishActivity()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unBinder.unbind()
        // The presenter is detached after unbinding, to match the attach done in onViewCreated.
        mPresenter.detachView()
    }

    override fun injectDependencies(appDependencies: AppComponent) {
        appDependencies.inject(this)
    }
}
