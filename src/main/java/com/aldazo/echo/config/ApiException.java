/*
 * Unchecked exception that carries a numeric code next to its message. check throws one when the
 * condition is false, so callers can state preconditions in one line.
 */
package com.aldazo.echo.config;

import lombok.Getter;

@Getter
public class ApiException extends RuntimeException {

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public static void check(boolean ok, int code, String message) {
        if (!ok) {
            throw new ApiException(code, message);
        }
    }
}
