/*
 * Contract for screens that show loading state, errors, messages and offline notices.
 */
package com.mirilia.verify.view

interface MessageView {

    fun showLoading()

    fun hideLoading()

    fun showError(message: String)

    fun showMessage(message: String)

    fun showNoInternet()

}
