package com.mirilia.verify.presenter;

import com.mirilia.verify.errors.RetrofitException;

/**
 * Maps each RetrofitException.Kind ordinal to a switch case number; any kind not listed here keeps
 * the value 0.
 */
public final class RetrofitKindSwitchMap {
    public static final int[] $SwitchMap$com$futuro$verify$errors$RetrofitException$Kind = new int[RetrofitException.Kind.values().length];

    static {
        $SwitchMap$com$futuro$verify$errors$RetrofitException$Kind[RetrofitException.Kind.HTTP.ordinal()] = 1;
        $SwitchMap$com$futuro$verify$errors$RetrofitException$Kind[RetrofitException.Kind.NETWORK.ordinal()] = 2;
        $SwitchMap$com$futuro$verify$errors$RetrofitException$Kind[RetrofitException.Kind.UNEXPECTED.ordinal()] = 3;
    }
}
