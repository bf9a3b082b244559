package com.mirilia.verify.contract

import com.mirilia.verify.view.MessageView

interface LoginContract {

    /**
     * Presenter and view pair for signing in with a single code.
     */
    interface Presenter : com.mirilia.verify.presenter.Presenter<View> {
        fun login(code: String?)
    }

    interface View : MessageView {
        fun navigateToHome()
        fun showError3(message: String?)
        fun resetForm()
    }
}
