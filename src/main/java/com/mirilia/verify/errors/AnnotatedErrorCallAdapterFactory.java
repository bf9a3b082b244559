/*
 * Wraps Retrofit's RxJava2 call adapters so that any error from an Rx service call is rethrown as
 * a RetrofitException. It also records each call's ErrorMapping annotation in a static registry
 * keyed by request. get reads the annotation from the service method, asks
 * RxJava2CallAdapterFactory for an adapter for the return type, and wraps both. When a call is
 * adapted, its request is registered before the Rx type is built. After that, findHandler can
 * fetch the mapping for a request from anywhere, using the request's URL and method as the key.
 */
package com.mirilia.verify.errors;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.reactivestreams.Publisher;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class AnnotatedErrorCallAdapterFactory extends CallAdapter.Factory {
    /**
     * This is static, so findHandler needs no factory instance and all instances share it. It is
     * wrapped in synchronizedMap so that puts from adapting calls and gets from findHandler can
     * run on different threads.
     */
    private static Map<String, ErrorMapping> registry = Collections.synchronizedMap(new HashMap<>());
    private RxJava2CallAdapterFactory rxAdapterFactory = RxJava2CallAdapterFactory.create();

    /**
     * Returns the mapping stored by the latest adapted call with the same URL and method. It
     * returns null if no such call was adapted, or if that method had no ErrorMapping, because a
     * null value is stored in that case.
     */
    public static ErrorMapping findHandler(Request request) {
        return registry.get(keyOf(request));
    }

    @Override
    public CallAdapter<?, ?> get(Type type, Annotation[] annotations, Retrofit retrofit) {
        ErrorMapping errorMapping = findErrorMapping(annotations);

        // Wrapping RxJava2CallAdapterFactory means the response type and the Rx type come entirely
        // from that factory.
        CallAdapter<?, ?> delegate = rxAdapterFactory.get(type, annotations, retrofit);

        return new AnnotatedErrorCallAdapter(retrofit, delegate, errorMapping);
    }

    /**
     * Returns the first ErrorMapping among the method's annotations, or null. It compares
     * annotationType() rather than getClass() because runtime annotation instances are proxy
     * classes.
     */
    private ErrorMapping findErrorMapping(Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            Class<? extends Annotation> annotationType = annotation.annotationType();

            if (ErrorMapping.class == annotationType) {
                return ((ErrorMapping) annotation);
            }
        }

        return null;
    }

    // Requests are keyed by their URL followed by their method
    private static String keyOf(Request request) {
        // The URL and method are joined with no separator, so a GET to a URL ending in /items
        // gives a key ending in "/itemsGET".
        return request.url() + request.method();
    }

    private static class AnnotatedErrorCallAdapter implements CallAdapter {
        private final Retrofit retrofit;
        private final CallAdapter delegate;
        private final ErrorMapping mapping;

        AnnotatedErrorCallAdapter(Retrofit retrofit, CallAdapter delegate, ErrorMapping mapping) {
            this.retrofit = retrofit;
            this.delegate = delegate;
            this.mapping = mapping;
        }

        @Override
        public Type responseType() {
            return delegate.responseType();
        }

        @Override
        public Object adapt(Call call) {
            // Registering happens when the call is adapted, before anyone subscribes. Another
            // service method with the same URL and method overwrites the entry.
            register(call.request());

            Object result = delegate.adapt(call);

            // Completable, Single, Flowable and Observable are checked in turn. Any other type the
            // delegate returns, such as Maybe, reaches the exception below.
            if (result instanceof Completable) {
                return ((Completable) result).onErrorResumeNext((Function<Throwable, CompletableSource>) e -> toCompletableError(e));
            } else if (result instanceof Single) {
                // The raw Function cast selects the Function overload of Single.onErrorResumeNext,
                // so the lambda receives the Throwable typed as Object.
                return ((Single) result).onErrorResumeNext((Function<Object, Object>) o -> toSingleError(o));
            } else if (result instanceof Flowable) {
                return ((Flowable) result).onErrorResumeNext((Function<Throwable, Publisher>) e -> toFlowableError(e));
            }

            if (result instanceof Observable) {
                return ((Observable) result).onErrorResumeNext((Function<Throwable, ObservableSource>) e -> toObservableError(e));
            }

            throw new RuntimeException("PassedTypeNotSupportedException");
        }

        private CompletableSource toCompletableError(Throwable e) {
            return Completable.error(toRetrofitException(e));
        }

        private Object toSingleError(Object o) {
            return Single.error(toRetrofitException(((Throwable) o)));
        }

        private Publisher toFlowableError(Throwable e) {
            return Flowable.error(toRetrofitException(e));
        }

        private ObservableSource toObservableError(final Throwable throwable) {
            return Observable.error(toRetrofitException(throwable));
        }

        /**
         * An HttpException, meaning a non-2xx response, becomes HTTP; an IOException becomes
         * NETWORK; everything else becomes UNEXPECTED.
         */
        private RetrofitException toRetrofitException(Throwable throwable) {
            RetrofitException exception;

            if (throwable instanceof HttpException) {
                Response response = ((HttpException) throwable).response();

                // The URL is taken from the raw OkHttp response's request, which is the final
                // request after any redirects.
                exception = RetrofitException.httpError(
                        response.raw().request().url().toString(),
                        response,
                        retrofit);
            } else if (throwable instanceof IOException) {
                exception = RetrofitException.networkError(((IOException) throwable), retrofit);
            } else {
                exception = RetrofitException.unexpectedError(throwable, retrofit);
            }

            return exception;
        }

        private void register(Request request) {
            registry.put(keyOf(request), mapping);
        }
    }
}
