package com.mirilia.verify.contract

import com.mirilia.verify.view.MessageView

interface ReviewContract {

    /**
     * Both calls take a review id. The view's one success callback is showSaved.
     */
    interface Presenter : com.mirilia.verify.presenter.Presenter<View> {
        fun loadReview(id: Long)
        fun deleteReview(id: Long)
    }

    interface View : MessageView {
        fun showSaved()
    }
}
