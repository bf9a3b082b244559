/*
 * Shows the open source licenses page in the WebView from the shared web-view layout.
 * onViewCreated binds the views, and onActivityCreated sets the back button and title before
 * loading the page. onDestroyView unbinds them again.
 */
package com.mirilia.verify.view.fragments

import android.os.Bundle
import butterknife.ButterKnife
import butterknife.Unbinder
import com.mirilia.verify.R
import kotlinx.android.synthetic.main.fragment_web_view.*

/**
 * Shows the open source licenses page.
 */
class FragmentOpenSourceLicenses : BaseFragment() {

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
        // The back button is shown before the page load starts.
        setBackButtonVisible(true)
        setTitle(R.string.open_source_licenses)
        // The load happens in onActivityCreated, after onViewCreated has created webView, and it
        // runs again each time that callback fires.
        webView.loadUrl("https://vendor.example/open-source-licenses")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unbinding here releases the view references while the fragment object may stay alive.
        unBinder.unbind()
    }

    companion object {
    }
}
