/*
 * Gates Android log output behind a private enabled flag and a level threshold, both held in the
 * companion object, so every call is static and the state is shared by all callers. Each method
 * logs only when enabled is true and the threshold's ordinal is at least that of the message's
 * level. The enum runs from ERROR (ordinal 0) to VERBOSE (ordinal 4), so a higher threshold lets
 * more messages through.
 */
package com.mirilia.verify.common

import android.util.Log

/**
 * Logger calls the appropriate logging method based on the desired log level
 */
class Logger {

    companion object {

        enum class Level {
            ERROR, WARN, INFO, DEBUG, VERBOSE
        }

        /**
         * Starts false, and while it is false every method below returns without logging.
         */
        private var enabled = false

        private var tag = "Leap"

        /**
         * With VERBOSE (ordinal 4) every level passes the check; for example DEBUG (ordinal 3)
         * passes because 4 >= 3.
         */
        private var level = Level.VERBOSE

        fun isEnabled(): Boolean {
            return Logger.enabled
        }

        fun debug(logTag: String, msg: String) {
            if (enabled && Logger.level.ordinal >= Level.DEBUG.ordinal) {
                Log.d(logTag, msg)
            }
        }

        fun info(logTag: String, msg: String) {
            if (enabled && Logger.level.ordinal >= Level.INFO.ordinal) {
                Log.i(logTag, msg)
            }
        }

        fun warn(logTag: String, msg: String, t: Throwable) {
            if (enabled && Logger.level.ordinal >= Level.WARN.ordinal) {
                Log.w(logTag, msg, t)
            }
        }

        /**
         * Logs under the fixed default tag instead of a tag supplied by the caller.
         */
        fun errorWithDefaultTag(msg: String) {
            if (enabled && Logger.level.ordinal >= Level.ERROR.ordinal) {
                Log.e(tag, msg)
            }
        }

        @JvmStatic
        fun error(logTag: String, msg: String) {
            if (enabled && Logger.level.ordinal >= Level.ERROR.ordinal) {
                Log.e(logTag, msg)
            }
        }

        fun errorWithDefaultTag(msg: String, t: Throwable) {
            if (enabled && Logger.level.ordinal >= Level.ERROR.ordinal) {
                Log.e(tag, msg, t)
            }
        }

        @JvmStatic
        fun error(logTag: String, msg: String, t: Throwable) {
            if (enabled && Logger.level.ordinal >= Level.ERROR.ordinal) {
                Log.e(logTag, msg, t)
            }
        }
    }
}
