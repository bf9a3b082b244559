package com.mirilia.verify.contract

import com.mirilia.verify.data.dto.InitAppDto
import com.mirilia.verify.view.MessageView

interface DetailContract {

    /**
     * Presenter loads a detail. The view also receives an InitAppDto through setPresenter.
     */
    interface Presenter : com.mirilia.verify.presenter.Presenter<View> {
        fun loadDetail()
    }

    interface View : MessageView {
        fun setPresenter(initAppDto: InitAppDto)
        fun hideLoading2()
    }
}
