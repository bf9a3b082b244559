/*
 * Maps RetrofitException.Kind ordinals to switch case numbers: HTTP gives 1, NETWORK gives 2,
 * UNEXPECTED gives 3, and any other kind keeps the array default of 0.
 */
package com.mirilia.verify.presenter;

import com.mirilia.verify.errors.RetrofitException;

public final class RetrofitKindSwitchMap {
    public static final int[] KIND_CASES = new int[RetrofitException.Kind.values().length];

    static {
        KIND_CASES[RetrofitException.Kind.HTTP.ordinal()] = 1;
        KIND_CASES[RetrofitException.Kind.NETWORK.ordinal()] = 2;
        KIND_CASES[RetrofitException.Kind.UNEXPECTED.ordinal()] = 3;
    }
}
