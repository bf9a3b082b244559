package com.mirilia.verify.contract

import com.mirilia.verify.data.dto.InitAppDto
import com.mirilia.verify.view.MessageView

interface SignUpContract {

    /**
     * Sign-up pair taking a username and password. The view also receives an InitAppDto through
     * setPresenter.
     */
    interface Presenter : com.mirilia.verify.presenter.Presenter<View> {
        fun signUp(username: String, password: String)
    }

    interface View : MessageView {
        fun showSignUpError()
        fun onSignUpSuccess()
        fun setPresenter(initAppDto: InitAppDto)
    }
}
