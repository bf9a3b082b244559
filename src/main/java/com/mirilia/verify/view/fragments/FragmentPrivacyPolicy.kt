/*
 * Shows the privacy policy page in the WebView from the shared web-view layout. onViewCreated
 * binds the views, and onActivityCreated turns on the back button, sets the title and starts
 * loading the page. onDestroyView unbinds the views.
 */
package com.mirilia.verify.view.fragments

import android.os.Bundle
import butterknife.ButterKnife
import butterknife.Unbinder
import com.mirilia.verify.R
import kotlinx.android.synthetic.main.fragment_web_view.*

/**
 * Shows the privacy policy page.
 */
class FragmentPrivacyPolicy : BaseFragment() {

    // Assigned in onViewCreated and released in onDestroyView.
    private lateinit var unBinder: Unbinder

    override fun onCreateView(
        inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: Bundle?
    ): android.view.View? {
        return inflater.inflate(R.layout.fragment_web_view, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        unBinder = ButterKnife.bind(this, view)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setBackButtonVisible(true)
        setTitle(R.string.privacy_policy)
        // This load runs from onActivityCreated, once onViewCreated has inflated webView.
        webView.loadUrl("https://vendor.example/privacy-policy")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This releases the references bound in onViewCreated.
        unBinder.unbind()
    }

    companion object {
    }
}
