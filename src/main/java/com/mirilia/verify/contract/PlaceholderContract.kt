/*
 * Declares a presenter and view pair that add nothing to their base interfaces.
 */
package com.mirilia.verify.contract

import com.mirilia.verify.view.MessageView

interface PlaceholderContract{

    interface Presenter : com.mirilia.verify.presenter.Presenter<View>{

    }

    interface View : MessageView{

    }
}
