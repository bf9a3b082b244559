package com.mirilia.verify.contract

import com.mirilia.verify.view.MessageView

interface TransactionContract {

    /**
     * Updates a transaction's note by id. The view's success callback is showSaved.
     */
    interface Presenter : com.mirilia.verify.presenter.Presenter<View> {
        fun updateTransaction(id: Long, note: String?)
    }

    interface View : MessageView {
        fun showSaved()
    }
}
