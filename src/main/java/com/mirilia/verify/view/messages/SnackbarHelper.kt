/*
 * Shows short snackbars over an activity's content root, doing nothing when the activity or the
 * text is missing.
 */
package com.mirilia.verify.view.messages

import android.app.Activity
import android.support.design.widget.Snackbar

object SnackbarHelper {

    /**
     * Synchronized on the shared object, so two calls never build snackbars at once.
     */
    @Synchronized
    fun showMessage(activity: Activity?, message: String?) {
        if (activity != null && message != null) {
            Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show()
        }
    }

    @Synchronized
    fun showMessage(activity: Activity?, messageId: Int) {
        if (activity != null) {
            val message = activity.getString(messageId)
            Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show()
        }
    }


}
