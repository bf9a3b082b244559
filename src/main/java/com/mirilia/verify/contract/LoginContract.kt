package com.mirilia.verify.contract

import com.mirilia.verify.view.MessageView

interface LoginContract {

    /**
     * Presenter and view pair for setting the pattern, drawn once and then confirmed.
     */
    interface Presenter : com.mirilia.verify.presenter.Presenter<View> {
        fun enterPattern(code: String?)
    }

    interface View : MessageView {
        fun onPatternSaved()
        fun showNullableError(message: String?)
        fun resetForm()
    }
}
