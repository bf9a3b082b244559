/*
 * Supplies localized error and prompt strings from the app resources, so callers such as
 * presenters need no Resources of their own.
 */
package com.mirilia.verify.common

import android.content.res.Resources
import com.mirilia.verify.R

/**
 * Only the no-internet and generic error getters are open, so a subclass or test double can
 * override those two; the other getters are final.
 */
open class ResourceManager(private val resources: Resources) {

    open fun getNoInternetMessage(): String {
        return resources.getString(R.string.error_no_internet_connectivity)
    }

    open fun getGenericErrorMessage(): String {
        return resources.getString(R.string.error_oops_something_went_wrong)
    }

    fun getPermissionRequiredMessage(): String {
        return resources.getString(R.string.permission_required_to_proceed)
    }

    fun getPhoneNotCompatibleMessage(): String {
        return resources.getString(R.string.phone_not_compatible)
    }

    fun getInvalidPatternMessage(): String {
        return resources.getString(R.string.invalid_pattern)
    }

    fun getPatternMismatchMessage(): String {
        return resources.getString(R.string.pattern_did_not_match_error)
    }
}
