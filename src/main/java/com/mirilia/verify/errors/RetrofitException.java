/*
 * An unchecked exception that describes a failed Retrofit call as one of three kinds, created only
 * through the static factories. For HTTP failures the constructor reads the error body into a
 * string right away. Later, getErrorBodyAs builds a fresh body from that string and the original
 * content type, then runs it through the stored Retrofit instance's converter. getServerException
 * uses this to parse the body as a ServerErrorBody; if that fails, it logs the error and returns
 * null.
 */
package com.mirilia.verify.errors;

import com.mirilia.verify.common.Logger;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;

public class RetrofitException extends RuntimeException {
    private final String url;
    private final Response response;
    private final Kind kind;
    private final Retrofit retrofit;
    private ResponseBody errorBody = null;
    private String errorBodyString;

    public static RetrofitException httpError(String url, Response response, Retrofit retrofit) {
        // For example, code 404 with message "Not Found" gives "404 : Not Found".
        String message = response.code() + " : " + response.message();
        return new RetrofitException(message, url, response, Kind.HTTP, null, retrofit);
    }

    public static RetrofitException networkError(IOException exception, Retrofit retrofit) {
        // NETWORK and UNEXPECTED exceptions carry no URL or response; the original exception is
        // kept as the cause.
        return new RetrofitException(exception.getMessage(), null, null, Kind.NETWORK, exception, retrofit);
    }

    public static RetrofitException unexpectedError(Throwable exception, Retrofit retrofit) {
        return new RetrofitException(exception.getMessage(), null, null, Kind.UNEXPECTED, exception, retrofit);
    }

    private RetrofitException(String message, String url, Response response, Kind kind, Throwable exception, Retrofit retrofit) {
        super(message, exception);
        this.url = url;
        this.response = response;
        this.kind = kind;
        this.retrofit = retrofit;

        if (Kind.HTTP == kind) {
            try {
                errorBody = response.errorBody();
                if (errorBody != null) {
                    // OkHttp's ResponseBody.string() consumes the stream, so the text is cached
                    // here. The errorBody field is then used only for its content type.
                    errorBodyString = errorBody.string();
                }

            } catch (Exception e) {
                // If reading fails, errorBodyString is left null, which makes getErrorBodyAs
                // return null.
                Logger.error("RetrofitException", "Error getting response body");
                errorBodyString = null;
            }
        }
    }

    public ServerErrorBody getServerException() {
        try {

            return getErrorBodyAs(ServerErrorBody.class);
        } catch (Exception e) {
            Logger.error("RetrofitException", "Exception occurred in getServerException()", e);
        }

        return null;
    }

    public String getErrorBodyString() {
        return errorBodyString;
    }


    public String getUrl() {
        return url;
    }

    public Response getResponse() {
        return response;
    }

    public Kind getKind() {
        return kind;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * Returns null for NETWORK and UNEXPECTED, or when no body text was captured. Converter errors
     * propagate to the caller.
     */
    public <T> T getErrorBodyAs(Class<T> type) throws IOException {
        if (Kind.HTTP == kind) {
            if ((errorBody != null) && (errorBodyString != null)) {
                // A new body is created from the cached string because the original stream was
                // already consumed. The converter is looked up with no annotations.
                return retrofit.<T>responseBodyConverter(type, new Annotation[0]).convert(ResponseBody.create(errorBody.contentType(), errorBodyString));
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
