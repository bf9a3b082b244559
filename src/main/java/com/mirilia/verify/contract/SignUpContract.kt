package com.mirilia.verify.contract

import com.mirilia.verify.data.dto.InitAppDto
import com.mirilia.verify.view.MessageView

interface SignUpContract {

    /**
     * Sign-in pair taking an email and password. The view opens home with the InitAppDto through
     * navigateToHome.
     */
    interface Presenter : com.mirilia.verify.presenter.Presenter<View> {
        fun signIn(email: String, password: String)
    }

    interface View : MessageView {
        fun showPasswordError()
        fun showEmailError()
        fun navigateToHome(initAppDto: InitAppDto)
    }
}
