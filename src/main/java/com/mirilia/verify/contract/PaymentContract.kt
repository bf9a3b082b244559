package com.mirilia.verify.contract

import com.mirilia.verify.view.MessageView

interface PaymentContract {

    /**
     * allow and deny take the request id. The view's one success callback is showConfirmation.
     */
    interface Presenter : com.mirilia.verify.presenter.Presenter<View> {
        fun allow(id: Long)
        fun deny(id: Long)
    }

    interface View : MessageView {
        fun showConfirmation()
    }
}
