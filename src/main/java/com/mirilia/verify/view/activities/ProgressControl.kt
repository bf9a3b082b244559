package com.mirilia.verify.view.activities

/**
 * Interface for components that show loading indicators
 *
 */
interface ProgressControl {

    /**
     * Show the loading indicator
     */
    fun showProgress()

    /**
     * Hide the loading indicator
     */
    fun hideProgress()

}
