package com.mirilia.verify.view.activities

/**
 * Interface for components that control the visibility/title of the toolbar
 *
 */
interface ToolbarControl {

    /**
     * Shows or hides the back button
     */
    fun setBackButtonVisible(visible: Boolean)

    /**
     * Hides the toolbar
     */
    fun hideToolbar()

    /**
     * Sets the title of the toolbar
     *
     * @param title the title
     */
    fun setToolbarTitle(title: String)

}
