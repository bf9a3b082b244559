package com.mirilia.verify.contract

import com.mirilia.verify.view.MessageView

interface PaymentContract {

    /**
     * Load and cancel take a payment id. The view's one success callback is showConfirmation.
     */
    interface Presenter : com.mirilia.verify.presenter.Presenter<View> {
        fun loadPayment(id: Long)
        fun cancelPayment(id: Long)
    }

    interface View : MessageView {
        fun showConfirmation()
    }
}
