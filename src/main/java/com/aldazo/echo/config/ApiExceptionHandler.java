/*
 * Turns exceptions thrown by controllers into replies whose HTTP status equals the error code and
 * whose body is a failure ApiResult with the same code and message. Validation and duplicate-key
 * errors are first rewrapped as code 400 ApiExceptions and sent through that same handler.
 */
package com.aldazo.echo.config;

import com.spring.boxes.api.ApiResult;

import org.springframework.dao.DuplicateKeyException;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.FieldError;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.*;

@RestControllerAdvice
public class ApiExceptionHandler {

    @ExceptionHandler(ApiException.class)
    public ResponseEntity<ApiResult<Void>> handle(ApiException e) {
        return ResponseEntity.status(e.getCode()).body(ApiResult.failure(e.getCode(), e.getMessage()));
    }

    @ExceptionHandler(MethodArgumentNotValidException.class)
    public ResponseEntity<ApiResult<Void>> handle(MethodArgumentNotValidException e) {
        FieldError error = e.getFieldError();
        // Only the first field error is reported, as the field name followed by its message, e.g.
        // "nickname must not be blank". A null error falls back to a generic text.
        return handle(new ApiException(400, error == null ? "invalid request" : error.getField() + " " + error.getDefaultMessage()));
    }

    @ExceptionHandler(DuplicateKeyException.class)
    public ResponseEntity<ApiResult<Void>> handle(DuplicateKeyException e) {
        return handle(new ApiException(400, "already exists"));
    }
}
