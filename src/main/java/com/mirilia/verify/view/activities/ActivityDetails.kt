/*
 * Hosts one fragment built from the intent: its class name comes from "FRAGMENT_CLASS" and its
 * arguments from "EXTRA_BUNDLE". The fragment goes into the base container with no back stack
 * entry.
 */
package com.mirilia.verify.view.activities

import android.os.Bundle
import android.support.v4.app.Fragment

import butterknife.ButterKnife

import com.mirilia.verify.R

class ActivityDetails : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_layout)
        ButterKnife.bind(this)
        // After recreation the fragment manager restores the fragment, so it is created only once.
        if (savedInstanceState == null) {
            val fragment = Fragment.instantiate(applicationContext,
                                                intent.getStringExtra("FRAGMENT_CLASS"))
            val extras = intent.getBundleExtra("EXTRA_BUNDLE")
            fragment.arguments = extras
            addFragment(fragment, null, false, null)
        }
    }
}
