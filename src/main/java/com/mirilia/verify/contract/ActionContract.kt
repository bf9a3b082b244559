package com.mirilia.verify.contract

import com.mirilia.verify.view.MessageView

interface ActionContract {

    /**
     * logout takes the view through loading, then onLoggedOut or an error.
     */
    interface Presenter : com.mirilia.verify.presenter.Presenter<View> {

        fun logout()

    }

    interface View : MessageView {

        /**
         * NOTIFICATION THAT EVERYTHING IS DONE
         */
        fun onLoggedOut()

    }
}
