package com.mirilia.verify

/**
 * Ids of the views that the verify screens look up by id.
 */
object AppIds {
    object ViewIds {
        val tvMessage = R.id.tvMessage
        val pattern_lock_view = R.id.pattern_lock_view
        val ivFingerprint = R.id.ivFingerprint
    }
}
