package com.mirilia.verify.contract

import com.mirilia.verify.data.dto.InitAppDto
import com.mirilia.verify.view.MessageView

interface DetailContract {

    /**
     * Presenter loads a detail. The view opens home with the InitAppDto, or sign-in.
     */
    interface Presenter : com.mirilia.verify.presenter.Presenter<View> {
        fun loadDetail()
    }

    interface View : MessageView {
        fun navigateToHome(initAppDto: InitAppDto)
        fun navigateToSignIn()
    }
}
