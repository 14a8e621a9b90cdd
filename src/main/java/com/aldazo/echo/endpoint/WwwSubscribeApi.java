/*
 * Declares two subscription routes that share the SubscribeInfo body and validate it with @Valid.
 * A constraint added to that type applies to email and phone signups alike, and a failure rejects
 * the request before either method runs.
 */
package com.aldazo.echo.endpoint;

import com.spring.boxes.api.ApiResult;
import com.spring.boxes.terms.apps.SubscribeInfo;

import io.swagger.v3.oas.annotations.Operation;

import jakarta.validation.Valid;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

public interface WwwSubscribeApi {

    @Operation(summary = "Email subscription", description = "Register a new email subscription entry with the supplied contact and preference information.")
    @PostMapping("/subscribe/email")
    ApiResult<Boolean> emailSubscribe(@Valid @RequestBody SubscribeInfo subscribeInfo);

    @Operation(summary = "Phone subscription", description = "Register a new phone subscription entry with the supplied contact and preference information.")
    @PostMapping("/subscribe/phone")
    ApiResult<Boolean> phoneSubscribe(@Valid @RequestBody SubscribeInfo subscribeInfo);
}
