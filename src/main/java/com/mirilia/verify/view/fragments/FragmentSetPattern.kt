/*
 * Lets the user draw an unlock pattern and hands it to the login presenter, with this fragment
 * listening to the pattern lock view itself. Only the finished pattern is used: onComplete turns
 * the dots into a string and calls enterPattern. The presenter replies through resetForm, which
 * clears the pattern and shows the confirm prompt, through onPatternSaved, which shows a message
 * and navigates back after one second, or through showError. The presenter is attached in
 * onViewCreated and detached in onDestroyView.
 */
package com.mirilia.verify.view.fragments

import android.os.Bundle
import android.os.Handler
import butterknife.ButterKnife
import butterknife.Unbinder
import com.andrognito.patternlockview.PatternLockView
import com.mirilia.verify.R
import com.mirilia.verify.contract.LoginContract
import com.mirilia.verify.di.component.AppComponent
import com.mirilia.verify.view.messages.SnackbarHelper
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_set_pattern.*

/**
 * Set pattern screen
 */
class FragmentSetPattern : BaseFragment(),
    com.andrognito.patternlockview.listener.PatternLockViewListener,
    LoginContract.View {

    // Filled in injectDependencies and needed by onViewCreated, so injection must come first.
    @Inject
    lateinit var mPresenter: LoginContract.Presenter

    private lateinit var unBinder: Unbinder

    override fun onCreateView(
        inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: Bundle?
    ): android.view.View? {
        return inflater.inflate(R.layout.fragment_set_pattern, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener is registered through the synthetic view reference, which is why it does
        // not depend on the ButterKnife binding.
        pattern_lock_view.addPatternLockListener(this)
        unBinder = ButterKnife.bind(this, view)
        mPresenter.attachView(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setTitle(R.string.title_set_pattern)
        setBackButtonVisible(true)
    }

    // Start, clear and progress events are ignored, so only a completed pattern reaches the
    // presenter.
    override fun onStarted() {
    }

    override fun onCleared() {
    }

    override fun onProgress(pattern: List<PatternLockView.Dot>?) {
    }

    // Called with the finished pattern; hands its string form to the presenter
    override fun onComplete(pattern: List<PatternLockView.Dot>?) {
        // The string depends on the view's dot count, so the same dots give a string only for that
        // grid size.
        mPresenter.enterPattern(com.andrognito.patternlockview.utils.PatternLockUtils.patternToString(pattern_lock_view, pattern))
    }

    override fun resetForm() {
        // The drawn pattern is cleared so that the second draw starts on an empty grid.
        pattern_lock_view.clearPattern()
        tvTitle.setText(R.string.please_confirm_pattern)
    }

    override fun onPatternSaved() {
        pattern_lock_view.clearPattern()
        SnackbarHelper.showMessage(activity, R.string.pattern_recorded)
        // This posts to the current thread's looper; the 1000 ms delay leaves the snackbar visible
        // before navigateBack runs.
        Handler().postDelayed({
            navigateBack()
        }, 1000L)
    }

    // A null message becomes an empty string, but showError shows a fixed message whatever text it
    // is given.
    override fun showNullableError(message: String?) = showError(message ?: "")

    override fun showError(error: String) {
        pattern_lock_view.clearPattern()
        // The title goes back to the first-draw prompt, so the user starts the pattern over.
        tvTitle.setText(R.string.please_draw_pattern)
        SnackbarHelper.showMessage(activity, R.string.error_oops_something_went_wrong)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unBinder.unbind()
        mPresenter.detachView()
    }

    override fun injectDependencies(appDependencies: AppComponent) {
        appDependencies.inject(this)
    }
}
