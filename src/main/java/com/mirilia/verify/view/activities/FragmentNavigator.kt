package com.mirilia.verify.view.activities

import android.support.v4.app.Fragment

/**
 * Interface for components that handle navigation
 *
 */
interface FragmentNavigator {

    /**
     * Replaces the current fragment
     *
     * @param fragment the new fragment to replace the existing one
     * @param tag the tag to wrap the fragment
     * @param addToBackStack true if you want to add the fragment to the backstack
     * @param backStackName the backstack name
     * @param showBackButton true to show the back button when the fragment is added to the backstack
     */
    fun replaceFragment(fragment: Fragment, tag: String?, addToBackStack: Boolean, backStackName: String?, showBackButton: Boolean)

    /**
     * Navigates back
     */
    fun navigateBack()

}
