/*
 * A runtime-retained method annotation holding two string keys, a fallback handler class and
 * parameter types. AnnotatedErrorCallAdapterFactory reads it from service methods and registers it
 * per request.
 */
package com.mirilia.verify.errors;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import com.mirilia.verify.di.mock.MockStatusCodes;

import okhttp3.Request;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ErrorMapping {
    String key() default "";

    String fallbackKey() default "";

    Class<?> fallbackHandler() default MockStatusCodes.class;

    Class<?>[] parameterTypes() default Request.class;
}
