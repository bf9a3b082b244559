package com.mirilia.verify.presenter

import com.mirilia.verify.view.MessageView

/**
 * Because of `in`, a Presenter<MessageView> can be used where a presenter of a narrower view type
 * is expected.
 */
interface Presenter<in View : MessageView> {

    /**
     * Attaches a new view.
     */
    fun attachView(view: View)

    /**
     * Clears the view reference.
     */
    fun detachView()
}
