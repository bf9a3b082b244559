/*
 * Gets a response code for a request by calling, through reflection, the static method that an
 * error mapping names on its fallback handler class.
 */
package com.mirilia.verify.common;

import com.mirilia.verify.errors.ErrorMapping;

import java.lang.reflect.Method;

import okhttp3.Request;

public class ReflectionUtils {
    public static int  getCustomResponseCode(ErrorMapping errorMapping, Request request) {
        try {
            Method method =  errorMapping.fallbackHandler().getMethod(errorMapping.fallbackKey(), errorMapping.parameterTypes());
            Object result = method.invoke(null, request);
            return (int) result;
        } catch (Exception e) {
            Logger.error("ReflectionUtils", "getCustomResponseCode() : Exception : ", e );
            // If the lookup, the call or the int cast fails, the error is logged and 200 is
            // returned.
            return 200;
        }
    }
}
