package com.mirilia.verify.view

import android.view.View

/**
 * Set the visibility to GONE
 */
fun View.hide() {
    // GONE also frees the layout space, unlike INVISIBLE.
    visibility = View.GONE
}

/**
 * Set the visibility to VISIBLE
 */
fun View.show() {
    visibility = View.VISIBLE
}
