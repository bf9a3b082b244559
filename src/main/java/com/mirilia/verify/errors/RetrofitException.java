package com.mirilia.verify.errors;

import com.mirilia.verify.common.Logger;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ab;

import retrofit2.l;
import retrofit2.m;

public class RetrofitException extends RuntimeException {
    private final String url;
    private final l response;
    private final Kind kind;
    private final m retrofit;
    private ab errorBody = null;
    private String errorBodyString;

    public static RetrofitException httpError(String url, l response, m retrofit) {
        String message = response.b() + " : " + response.c();
        return new RetrofitException(message, url, response, Kind.HTTP, null, retrofit);
    }

    public static RetrofitException networkError(IOException exception, m retrofit) {
        return new RetrofitException(exception.getMessage(), null, null, Kind.NETWORK, exception, retrofit);
    }

    public static RetrofitException unexpectedError(Throwable exception, m retrofit) {
        return new RetrofitException(exception.getMessage(), null, null, Kind.UNEXPECTED, exception, retrofit);
    }

    private RetrofitException(String message, String url, l response, Kind kind, Throwable exception, m retrofit) {
        super(message, exception);
        this.url = url;
        this.response = response;
        this.kind = kind;
        this.retrofit = retrofit;

        // Only HTTP failures carry a body. For the other kinds, errorBody and errorBodyString stay
        // null, as do url and response.
        if (Kind.HTTP == kind) {
            try {
                errorBody = response.f();
                if (errorBody != null) {
                    // The body is read once and kept as text, and getErrorBodyAs converts from
                    // this string.
                    errorBodyString = errorBody.e();
                }

            } catch (Exception e) {
                // A failed read leaves errorBodyString null, so getErrorBodyAs then returns null.
                Logger.error("RetrofitException", "Error getting response body");
                errorBodyString = null;
            }
        }
    }

    /**
     * Never throws. It returns null when the body is absent or cannot be converted.
     */
    public ServerErrorBody getServerException() {
        try {

            return getErrorBodyAs(ServerErrorBody.class);
        } catch (Exception e) {
            Logger.errorWithThrowable("RetrofitException", "Exception occurred in getServerException()", e);
        }

        return null;
    }

    public String getErrorBodyString() {
        return errorBodyString;
    }


    public String getUrl() {
        return url;
    }

    public l getResponse() {
        return response;
    }

    public Kind getKind() {
        return kind;
    }

    public m getRetrofit() {
        return retrofit;
    }

    /**
     * Returns null unless this is an HTTP error whose body text was read. An IOException from
     * conversion reaches the caller.
     */
    public <T> T getErrorBodyAs(Class<T> type) throws IOException {
        if (Kind.HTTP == kind) {
            if ((errorBody != null) && (errorBodyString != null)) {
                return retrofit.b(type, new Annotation[0]).a(ab.a(errorBody.a(), errorBodyString));
            }
        }

        return null;
    }

    public enum Kind {
        /**
         * An {@link IOException} occurred while communicating to the server.
         */
        NETWORK,
        /**
         * A non-2xx HTTP status code was received from the server.
         */
        HTTP,

        /**
         * An internal error occurred while attempting to execute a request.
         */
        UNEXPECTED
    }
}
