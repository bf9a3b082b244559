/*
 * Wraps Retrofit's RxJava2 call adapters so that any error from an Rx service call is rethrown as
 * a RetrofitException. get asks RxJava2CallAdapterFactory for the adapter matching the return type
 * and wraps it. adapt then attaches an onErrorResumeNext to the Rx type that the delegate builds.
 * That handler classifies the throwable as HTTP, NETWORK or UNEXPECTED and re-emits it as an error
 * of the same Rx type, so subscribers receive only RetrofitException errors.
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

import org.reactivestreams.Publisher;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class RxErrorCallAdapterFactory extends CallAdapter.Factory {
    private final RxJava2CallAdapterFactory rxAdapterFactory;

    /**
     * The constructor is private, so instances come only from create().
     */
    private RxErrorCallAdapterFactory() {
        rxAdapterFactory = RxJava2CallAdapterFactory.create();
    }

    public static CallAdapter.Factory create() {
        return new RxErrorCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The delegate alone decides the response type and Rx type; this wrapper only changes the
        // error path.
        return new RxErrorCallAdapter(retrofit, rxAdapterFactory.get(type, annotations, retrofit));
    }

    private static class RxErrorCallAdapter implements CallAdapter {
        private final Retrofit retrofit;
        private final CallAdapter delegate;

        RxErrorCallAdapter(Retrofit retrofit, CallAdapter delegate) {
            this.retrofit = retrofit;
            this.delegate = delegate;
        }

        @Override
        public Type responseType() {
            return delegate.responseType();
        }

        @Override
        public Object adapt(Call call) {
            // The delegate builds the Rx type first, and the error mapping is chained on top of
            // it.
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

            // The message differs from the annotated factory's by a space.
            throw new RuntimeException("PassedTypeNotSupported Exception");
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
         * An HttpException, meaning a non-2xx response, becomes HTTP; an IOException such as a
         * timeout becomes NETWORK; everything else becomes UNEXPECTED.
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
    }
}
