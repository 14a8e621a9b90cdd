/*
 * Declares the captcha contract: text and image calls issue a challenge, and verify checks an
 * answer against the stored one, so verify only makes sense after a create call. Text create and
 * verify both take an Authorization body. The image call instead reads the servlet request and
 * writes the image straight to the response.
 */
package com.aldazo.echo.endpoint;

import com.spring.boxes.api.ApiResult;
import com.spring.boxes.terms.Authorization;

import io.swagger.v3.oas.annotations.Operation;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

public interface WwwCaptchaApi {

    @Operation(summary = "Get text captcha code", description = "Generate and return a text-based captcha challenge bound to the supplied authorization context.")
    @PostMapping("/captcha/text/code")
    ApiResult<String> createTextCode(@RequestBody Authorization authorization);

    /**
     * type falls back to signIn when missing or empty, so ?type= binds the value signIn.
     */
    @Operation(summary = "Get image captcha code", description = "Generate and stream a captcha image challenge for the requested business scenario to the HTTP response.")
    @GetMapping("/captcha/image/code")
    void createImageCode(@RequestParam(name = "type", required = false, defaultValue = "signIn") String type,
                         HttpServletRequest request, HttpServletResponse response);

    @Operation(summary = "Verify captcha code", description = "Verify the submitted captcha answer against the challenge stored in the authorization context.")
    @PostMapping("/captcha/code/verify")
    ApiResult<Boolean> verifyCaptchaCode(@RequestBody Authorization authorization);
}
