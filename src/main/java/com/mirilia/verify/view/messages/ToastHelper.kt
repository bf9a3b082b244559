/*
 * Shows a long toast from a string resource, doing nothing when no context is given.
 */
package com.mirilia.verify.view.messages

import android.content.Context
import android.widget.Toast

class ToastHelper{

    companion object {

        fun showMessage(context: Context?, messageId: Int) {
            if (context != null) {
                Toast.makeText(context, context.getString(messageId), Toast.LENGTH_LONG).show()
            }
        }
    }
}
