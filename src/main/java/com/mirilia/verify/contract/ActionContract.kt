package com.mirilia.verify.contract

import com.mirilia.verify.view.MessageView

interface ActionContract {

    /**
     * performAction takes the view through loading, then onActionComplete or an error.
     */
    interface Presenter : com.mirilia.verify.presenter.Presenter<View> {

        fun performAction()

    }

    interface View : MessageView {

        /**
         * NOTIFICATION THAT EVERYTHING IS DONE
         */
        fun onActionComplete()

    }
}
