/*
 * Shows a single fragment named by the intent's "FRAGMENT_CLASS" extra, with "EXTRA_BUNDLE" as its
 * arguments, in the base container and without a back stack entry.
 */
package com.mirilia.verify.view.activities

import android.os.Bundle
import android.support.v4.app.Fragment

import butterknife.ButterKnife

import com.mirilia.verify.R

class ActivityVerify : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_layout)
        ButterKnife.bind(this)
        // The fragment is built only on first creation; after recreation the fragment manager
        // brings it back.
        if (savedInstanceState == null) {
            val fragment = Fragment.instantiate(applicationContext,
                                                intent.getStringExtra("FRAGMENT_CLASS"))
            val extras = intent.getBundleExtra("EXTRA_BUNDLE")
            fragment.arguments = extras
            addFragment(fragment, null, false, null)
        }
    }
}
