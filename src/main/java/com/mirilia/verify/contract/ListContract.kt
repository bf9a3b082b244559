/*
 * Defines the history list screen pair: the presenter loads items, and the view shows them, a
 * retry message or a payment-required state.
 */
package com.mirilia.verify.contract

import com.mirilia.verify.data.dto.HistoryDto
import com.mirilia.verify.view.MessageView

interface ListContract {

    interface Presenter : com.mirilia.verify.presenter.Presenter<View> {

        fun loadItems()

    }

    interface View : MessageView {

        fun showItems(items: List<HistoryDto>?)

        fun showRetry(message: String)

        fun showPaymentRequired()

    }
}
