package com.mirilia.verify.contract

import com.mirilia.verify.view.MessageView

interface ReviewContract {

    /**
     * Both calls take the request id. The view's one success callback is showSaved.
     */
    interface Presenter : com.mirilia.verify.presenter.Presenter<View> {
        fun allow(id: Long)
        fun deny(id: Long)
    }

    interface View : MessageView {
        fun showSaved()
    }
}
