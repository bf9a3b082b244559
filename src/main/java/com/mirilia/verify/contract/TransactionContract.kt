package com.mirilia.verify.contract

import com.mirilia.verify.view.MessageView

interface TransactionContract {

    /**
     * Checks the drawn pattern for the request with this id. The view's success callback is showSaved.
     */
    interface Presenter : com.mirilia.verify.presenter.Presenter<View> {
        fun verifyPattern(requestId: Long, pattern: String?)
    }

    interface View : MessageView {
        fun showSaved()
    }
}
