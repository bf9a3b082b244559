/*
 * Shows the terms of use page in a WebView from the shared web view layout, setting the back
 * button and title before the load. The ButterKnife binding made in onViewCreated is released in
 * onDestroyView.
 */
package com.mirilia.verify.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.mirilia.verify.R

class FragmentTermsOfUse : BaseFragment() {

    companion object {}

    private lateinit var unBinder: Unbinder

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_web_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        unBinder = ButterKnife.bind(this, view)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The back button is shown before the load starts.
        setBackButtonVisible(true)
        setTitle(R.string.terms_of_use)
        // requireView works here because onActivityCreated comes after onViewCreated; each new
        // creation of the view loads the page again.
        requireView().findViewById<WebView>(R.id.webView).loadUrl("https://www.vendor.example/terms-of-use")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unBinder.unbind()
    }
}
