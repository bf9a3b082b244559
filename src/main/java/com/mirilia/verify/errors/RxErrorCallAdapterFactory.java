package com.mirilia.verify.errors;

import io.reactivex.b.e;
import io.reactivex.c_2;
import io.reactivex.f;
import io.reactivex.h;
import io.reactivex.i;
import io.reactivex.j;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.HttpException;
import retrofit2.adapter.rxjava2.g;
import retrofit2.l;
import retrofit2.m;

/**
 * Wraps the RxJava2 adapter so subscribers receive a RetrofitException instead of the raw
 * throwable.
 */
public final class RxErrorCallAdapterFactory extends retrofit2.c.a_2 {
    private final g rxAdapterFactory;

    private RxErrorCallAdapterFactory() {
        rxAdapterFactory = g.a();
    }

    public static retrofit2.c.a_2 create() {
        return new RxErrorCallAdapterFactory();
    }

    @Override
    public retrofit2.c a(Type type, Annotation[] annotations, m retrofit) {
        // The delegate still decides how each return type is adapted; this wrapper only replaces
        // the error.
        return new RxErrorCallAdapter(retrofit, rxAdapterFactory.a(type, annotations, retrofit));
    }

    private static class RxErrorCallAdapter implements retrofit2.c {
        private final m retrofit;
        private final retrofit2.c delegate;

        RxErrorCallAdapter(m retrofit, retrofit2.c delegate) {
            this.retrofit = retrofit;
            this.delegate = delegate;
        }

        @Override
        public Type a() {
            return delegate.a();
        }

        @Override
        public Object a(retrofit2.b_2 call) {
            Object result = delegate.a(call);

            // Each supported stream type has its error mapped to a RetrofitException.
            if (result instanceof io.reactivex.a_2) {
                return ((io.reactivex.a_2) result).a((e<Throwable, c_2>) e -> toCompletableError(e));
            } else if (result instanceof io.reactivex.m) {
                return ((io.reactivex.m) result).a((e<Object, Object>) o -> toMaybeError(o));
            } else if (result instanceof f) {
                return ((f) result).a((e<Throwable, h>) e -> toFlowableError(e));
            }

            if (result instanceof i) {
                return ((i) result).a((e<Throwable, j>) e -> toObservableError(e));
            }

            // Results of any other type throw rather than being returned unwrapped.
            throw new RuntimeException("PassedTypeNotSupported Exception");
        }

        private c_2 toCompletableError(Throwable e) {
            return io.reactivex.a_2.a(toRetrofitException(e));
        }

        private Object toMaybeError(Object o) {
            return io.reactivex.m.a(toRetrofitException(((Throwable) o)));
        }

        private h toFlowableError(Throwable e) {
            return f.a(toRetrofitException(e));
        }

        private j toObservableError(final Throwable throwable) {
            return i.a(toRetrofitException(throwable));
        }

        /**
         * HttpException keeps the response and its URL, an IOException becomes a network error,
         * and anything else is unexpected.
         */
        private RetrofitException toRetrofitException(Throwable throwable) {
            RetrofitException exception;

            if (throwable instanceof HttpException) {
                l response = ((HttpException) throwable).response();

                exception = RetrofitException.httpError(
                        response.a().a().a().toString(),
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
