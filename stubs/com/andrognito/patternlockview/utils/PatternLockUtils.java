// Stand-in for the pattern-lock view library's helpers (library not served by any registry):
// turns a drawn pattern into a string, one digit (row * 3 + column) per dot in joining order.
package com.andrognito.patternlockview.utils;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public final class PatternLockUtils {

    private PatternLockUtils() {
    }

    public static String patternToString(PatternLockView view, List<PatternLockView.Dot> pattern) {
        if (pattern == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(pattern.size());
        for (PatternLockView.Dot dot : pattern) {
            sb.append((char) ('0' + dot.getRow() * PatternLockView.SIZE + dot.getColumn()));
        }
        return sb.toString();
    }
}
