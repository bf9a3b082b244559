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
import java.util.HashMap;

import okhttp3.y;

import retrofit2.HttpException;
import retrofit2.adapter.rxjava2.g;
import retrofit2.l;
import retrofit2.m;

/**
 * Adapts Rx call results so failures surface as RetrofitException. It also records each call's
 * ErrorMapping under a request key, so code holding only the request can look it up.
 */
public final class AnnotatedErrorCallAdapterFactory extends retrofit2.c.a_2 {
    /**
     * Static, so every factory instance shares it. Entries are never removed, and a later call
     * with the same key replaces the earlier mapping.
     */
    private static HashMap<String, ErrorMapping> registry = new HashMap<>();
    private g rxAdapterFactory = g.a();

    /**
     * Returns null when no call with this key has been adapted. Also returns null when the adapted
     * method had no ErrorMapping, since null is stored too.
     */
    public static ErrorMapping findHandler(y request) {
        return registry.get(keyOf(request));
    }

    @Override
    public retrofit2.c a(Type type, Annotation[] annotations, m retrofit) {
        ErrorMapping errorMapping = findErrorMapping(annotations);

        retrofit2.c delegate = rxAdapterFactory.a(type, annotations, retrofit);

        return new AnnotatedErrorCallAdapter(retrofit, delegate, errorMapping);
    }

    /**
     * Returns the first ErrorMapping among the method's annotations, or null if there is none.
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
    private static String keyOf(y request) {
        // The two parts are joined with no separator.
        return request.a() + request.b();
    }

    private static class AnnotatedErrorCallAdapter implements retrofit2.c {
        private final m retrofit;
        private final retrofit2.c delegate;
        private final ErrorMapping mapping;

        AnnotatedErrorCallAdapter(m retrofit, retrofit2.c delegate, ErrorMapping mapping) {
            this.retrofit = retrofit;
            this.delegate = delegate;
            this.mapping = mapping;
        }

        @Override
        public Type a() {
            return delegate.a();
        }

        @Override
        public Object a(retrofit2.b_2 call) {
            // Registration comes before delegate adaptation, so the mapping is stored before the
            // returned stream can be subscribed. It happens on every adapt, even if that stream is
            // never subscribed.
            register(call.e());

            Object result = delegate.a(call);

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

            // Results of any other type throw instead of passing through unchanged.
            throw new RuntimeException("PassedTypeNotSupportedException");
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
         * HttpException keeps the response and URL, any IOException counts as a network error, and
         * everything else is unexpected.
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

        /**
         * Overwrites any mapping already stored for the same request key.
         */
        private void register(y request) {
            registry.put(keyOf(request), mapping);
        }
    }
}
