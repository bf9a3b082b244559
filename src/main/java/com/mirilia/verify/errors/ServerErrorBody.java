/*
 * An error payload parsed from an HTTP error body; code is -1 until a converter sets it.
 */
package com.mirilia.verify.errors;

public final class ServerErrorBody {
    private int code = -1;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorMessage() {
        return message;
    }

}
