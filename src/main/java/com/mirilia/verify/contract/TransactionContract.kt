package com.mirilia.verify.contract

import com.mirilia.verify.view.MessageView

interface TransactionContract {

    /**
     * Updates a transaction's note by id. The view's success callback is showSaved.
     */
    interface Presenter : com.mirilia.verify.presenter.Presenter<View2> {
        fun updateTransaction(id: Long, note: String?)
    }

    interface View2 : MessageView {
        fun showSaved()
    }
}
