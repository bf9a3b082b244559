/*
 * Settings screen: it links to pattern setup, terms of use, privacy policy and open source
 * licenses, each opened through addFragment with the same arguments. The presenter is attached
 * after binding and detached in onDestroyView, and the title and back button are set on creation
 * and again on refresh.
 */
package com.mirilia.verify.view.fragments

import android.os.Bundle
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import com.mirilia.verify.R
import com.mirilia.verify.contract.PlaceholderContract
import com.mirilia.verify.di.component.AppComponent
import javax.inject.Inject

/**
 * Settings screen
 */
class FragmentSettings : BaseFragment(), PlaceholderContract.View {

    /**
     * Filled in injectDependencies; onViewCreated calls attachView on it, so injection must run
     * before the view is created.
     */
    @Inject
    lateinit var mPresenter: PlaceholderContract.Presenter

    /**
     * Assigned in onViewCreated and released in onDestroyView.
     */
    private lateinit var unBinder: Unbinder

    override fun onCreateView(
        inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: Bundle?
    ): android.view.View? {
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binding connects the @OnClick handlers below to this view.
        unBinder = ButterKnife.bind(this, view)
        mPresenter.attachView(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setTitle(R.string.title_settings)
        // The back button is shown both on first creation and on every refresh.
        setBackButtonVisible(true)
    }

    override fun onDataRefresh() {
        // A refresh sets the title and back button again, because the screen shown before may have
        // changed them.
        super.onDataRefresh()

        setTitle(R.string.title_settings)
        setBackButtonVisible(true)
    }

    @OnClick
    fun onSetPatternClicked() {
        // A new fragment instance is created on every click.
        addFragment(FragmentSetPattern(), null, true, null)
    }

    @OnClick
    fun onTermsOfUseClicked() {
        addFragment(FragmentTermsOfUse(), null, true, null)
    }

    @OnClick
    fun onPrivacyPolicyClicked() {
        addFragment(FragmentPrivacyPolicy(), null, true, null)
    }

    @OnClick
    fun onOpenSourceLicensesClicked() {
        addFragment(FragmentOpenSourceLicenses(), null, true, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unBinder.unbind()
        // The presenter is detached after unbinding, matching the attach done in onViewCreated.
        mPresenter.detachView()
    }

    override fun injectDependencies(appDependencies: AppComponent) {
        appDependencies.inject(this)
    }
}
