/*
 * Declares the sign-in and token contract as several multi-call flows. In the authorization-code
 * flow with PKCE, authorize leads to sign-in, a client redirect carries a one-time code, and the
 * token call exchanges it. In the device flow, code starts, confirm approves and poll collects. In
 * the desktop flow, poll returns what callback or code stored. In the provider flow, signIn,
 * callback, pending and complete run in turn, and payment signUp precedes confirm. Most calls
 * return ApiResult, but metadata and token return bare objects, and void handlers write redirects
 * or pages to the servlet response.
 */
package com.aldazo.echo.endpoint;

import com.spring.boxes.api.ApiResult;
import com.spring.boxes.terms.Authority;
import com.spring.boxes.terms.Authorization;
import com.spring.boxes.terms.PayForAuthorization;
import com.spring.boxes.terms.PaymentInfo;
import com.spring.boxes.terms.oauth.AuthorizationCodeResponse;
import com.spring.boxes.terms.oauth.DesktopPollResponse;
import com.spring.boxes.terms.oauth.DesktopSessionRequest;
import com.spring.boxes.terms.oauth.DeviceAuthorizationConfirmRequest;
import com.spring.boxes.terms.oauth.DeviceAuthorizationPollRequest;
import com.spring.boxes.terms.oauth.DeviceAuthorizationPollResponse;
import com.spring.boxes.terms.oauth.DeviceAuthorizationResponse;
import com.spring.boxes.terms.oauth.MiniProgramBindPhoneRequest;
import com.spring.boxes.terms.oauth.MiniProgramLoginRequest;
import com.spring.boxes.terms.oauth.OAuthAuthorizationRedirectResponse;
import com.spring.boxes.terms.oauth.OAuthAuthorizationServerMetadataResponse;
import com.spring.boxes.terms.oauth.OAuthPendingInfo;
import com.spring.boxes.terms.oauth.OAuthRegistrationCompleteRequest;
import com.spring.boxes.terms.oauth.OAuthTokenExchangeRequest;
import com.spring.boxes.terms.oauth.OAuthTokenExchangeResponse;

import io.swagger.v3.oas.annotations.Operation;

import jakarta.servlet.http.HttpServletResponse;
import jakarta.validation.Valid;

import java.io.IOException;
import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;

public interface WwwAuthorityApi {

    /**
     * Returned without the ApiResult envelope, so the response body is the metadata object itself
     * and its fields sit at the top level where OAuth clients read them.
     */
    @Operation(summary = "Get OAuth authorization server metadata", description = "Returns discovery metadata for the OAuth 2.1 authorization server, including its authorization and token endpoints.")
    @GetMapping("/authority/oauth/.well-known/oauth-authorization-server")
    OAuthAuthorizationServerMetadataResponse getOAuthAuthorizationServerMetadata();

    /**
     * Every parameter except state is required, so a missing one is rejected by Spring before the
     * method runs, and state is null when omitted. The snake_case names are the OAuth and PKCE
     * wire names. Because the method is void and takes the servlet response, Spring renders
     * nothing, and the redirect is written to response, hence IOException.
     */
    @Operation(summary = "Start OAuth authorization", description = "Validates an authorization-code request with PKCE S256 and redirects the browser to the configured sign-in page.")
    @GetMapping("/authority/oauth/authorize")
    void startOAuthAuthorization(@RequestParam("client_id") String clientId,
                                 @RequestParam("redirect_uri") String redirectUri,
                                 @RequestParam("response_type") String responseType,
                                 @RequestParam("code_challenge") String codeChallenge,
                                 @RequestParam("code_challenge_method") String codeChallengeMethod,
                                 @RequestParam(value = "state", required = false) String state,
                                 HttpServletResponse response) throws IOException;

    @Operation(summary = "Exchange an OAuth authorization code", description = "Exchanges a one-time authorization code and PKCE verifier for a bearer access token.")
    @PostMapping("/authority/oauth/token")
    OAuthTokenExchangeResponse exchangeOAuthAuthorizationCode(@RequestBody OAuthTokenExchangeRequest request);

    /**
     * Only client_id is required, and the other query values may be null. Spring passes the
     * Authorization header as its raw text, scheme word included, or null when the caller sends
     * none.
     */
    @Operation(summary = "Create an OAuth client redirect", description = "Creates a validated client callback URL for the current authorization context.")
    @GetMapping("/authority/oauth/client-redirect")
    ApiResult<OAuthAuthorizationRedirectResponse> issueOAuthAuthorizationRedirect(@RequestParam("client_id") String clientId,
                                                                                  @RequestParam(value = "redirect_uri", required = false) String redirectUri,
                                                                                  @RequestParam(value = "code_challenge", required = false) String codeChallenge,
                                                                                  @RequestParam(value = "state", required = false) String state,
                                                                                  @RequestHeader(value = "Authorization", required = false) String authorization);

    /**
     * Takes no input, so each call starts a separate device authorization.
     */
    @Operation(summary = "Start device authorization", description = "Creates a device code and user code for a client that cannot open an embedded browser.")
    @PostMapping("/authority/device/code")
    ApiResult<DeviceAuthorizationResponse> startDeviceAuthorization();

    /**
     * Clients call this repeatedly with the device code from start. A token appears only after
     * confirm has approved the same authorization.
     */
    @Operation(summary = "Poll device authorization", description = "Returns the current device authorization state and an access token after approval.")
    @PostMapping("/authority/device/poll")
    ApiResult<DeviceAuthorizationPollResponse> pollDeviceAuthorization(@RequestBody DeviceAuthorizationPollRequest request);

    /**
     * The signature has no header or account parameter, so the approving account must come from
     * the authenticated request context.
     */
    @Operation(summary = "Approve device authorization", description = "Approves a pending device authorization by user code for the authenticated account.")
    @PostMapping("/authority/device/confirm")
    ApiResult<Boolean> approveDeviceAuthorization(@RequestBody DeviceAuthorizationConfirmRequest request);

    /**
     * Only session_id is required, and code and error are null when absent. The void return with a
     * response argument means the method writes the completion page itself.
     */
    @Operation(summary = "Handle a desktop authorization callback", description = "Stores the authorization result for a desktop session and returns a browser completion page.")
    @GetMapping("/authority/desktop/callback")
    void handleDesktopAuthorizationCallback(@RequestParam(value = "code", required = false) String code,
                                            @RequestParam("session_id") String sessionId,
                                            @RequestParam(value = "error", required = false) String error,
                                            HttpServletResponse response) throws IOException;

    /**
     * Clients loop on this with the same session given to callback or the code call, and stop once
     * the returned code is non-empty.
     */
    @Operation(summary = "Poll a desktop authorization session", description = "Returns the authorization code stored for a desktop session, or an empty code while authorization is pending.")
    @PostMapping("/authority/desktop/poll")
    ApiResult<DesktopPollResponse> pollDesktopAuthorizationCode(@RequestBody DesktopSessionRequest request);

    @Operation(summary = "Issue a desktop authorization code", description = "Issues a one-time authorization code for an authenticated desktop session.")
    @PostMapping("/authority/desktop/code")
    ApiResult<AuthorizationCodeResponse> issueDesktopAuthorizationCode(@RequestBody DesktopSessionRequest request,
                                                                       @RequestHeader(value = "Authorization", required = false) String authorization);

    @Operation(summary = "List supported identity providers", description = "Returns the configured third‑party OAuth providers available for sign‑in.")
    @PostMapping("/authority/union/providers")
    ApiResult<List<String>> supportedUnions();

    /**
     * pk is required, so a request without it is rejected before the method runs. Its value
     * selects which pending registration is returned for complete to finish.
     */
    @Operation(summary = "Get pending provider registration", description = "Returns profile data for a provider sign‑in that still requires local account registration.")
    @GetMapping("/authority/union/pending")
    ApiResult<OAuthPendingInfo> unionAuthPending(@RequestParam("pk") String pk);

    /**
     * {provider} accepts any path segment, and every query parameter is optional and null when
     * absent. They carry the client context through the provider round trip to callback, and the
     * redirect is written to response.
     */
    @Operation(summary = "Start identity‑provider sign‑in", description = "Redirects the browser to a configured identity provider while preserving the client authorization context.")
    @GetMapping("/authority/union/{provider}/signIn")
    void unionAuthSignIn(@PathVariable("provider") String provider,
                         @RequestParam(value = "client_id", required = false) String clientId,
                         @RequestParam(value = "return_to", required = false) String returnTo,
                         @RequestParam(value = "code_challenge", required = false) String codeChallenge,
                         @RequestParam(value = "redirect_uri", required = false) String redirectUri,
                         @RequestParam(value = "state", required = false) String state,
                         HttpServletResponse response) throws IOException;

    /**
     * code and state are both optional, so a callback lacking either still reaches the method with
     * nulls instead of being rejected by Spring.
     */
    @Operation(summary = "Handle an identity‑provider callback", description = "Processes the provider callback and redirects to the client, registration, success, or error destination.")
    @GetMapping("/authority/union/{provider}/callback")
    void unionAuthCallback(@PathVariable("provider") String provider,
                           @RequestParam(value = "code", required = false) String code,
                           @RequestParam(value = "state", required = false) String state,
                           HttpServletResponse response) throws IOException;

    /**
     * Bean validation runs on the request before the method, so an invalid body is rejected before
     * any account is created or linked.
     */
    @Operation(summary = "Complete provider registration", description = "Creates or links a local account from a pending third‑party provider registration.")
    @PostMapping("/authority/union/complete")
    ApiResult<Authority> unionAuthComplete(@Valid @RequestBody OAuthRegistrationCompleteRequest request);

    /**
     * Like the identity-provider list, a read mapped to POST with no body.
     */
    @Operation(summary = "List supported mini program providers")
    @PostMapping("/authority/miniprogram/providers")
    ApiResult<List<String>> supportedMiniProgramProviders();

    @Operation(summary = "Mini program login", description = "Optional phoneCode enables one-step phone login. Flat appId/nickname/avatar fields are shared via MiniProgramAuthContext.")
    @PostMapping("/authority/miniprogram/{provider}/login")
    ApiResult<?> miniProgramLogin(@PathVariable("provider") String provider, @Valid @RequestBody MiniProgramLoginRequest request);

    /**
     * The payload type is open as for login. The optional Authorization header arrives as raw
     * text, or null when absent, next to the validated body and {provider}.
     */
    @Operation(summary = "Bind phone after mini program login", description = "Returns the same MiniProgramLoginResponse shape as login. status is phone_bound (existing user) or registered (new user via pk).")
    @PostMapping("/authority/miniprogram/{provider}/bind-phone")
    ApiResult<?> miniProgramBindPhone(@PathVariable("provider") String provider,
                                      @Valid @RequestBody MiniProgramBindPhoneRequest request,
                                      @RequestHeader(value = "Authorization", required = false) String authorization);

    @Operation(summary = "Sign in with a local account", description = "Authenticates local account credentials and returns authority and access‑token information.")
    @PostMapping("/authority/account/signIn")
    ApiResult<Authority> signInByAccount(@Valid @RequestBody Authorization authorization);

    @Operation(summary = "Register a local account", description = "Creates a local account and returns authority and access‑token information.")
    @PostMapping("/authority/account/signUp")
    ApiResult<Authority> signUpByAccount(@Valid @RequestBody Authorization authorization);

    /**
     * Must run before confirm: it yields the PaymentInfo that is sent back to confirm once the
     * order is paid.
     */
    @Operation(summary = "Start paid account registration", description = "Creates a pending account and checkout session for a configured payment channel.")
    @PostMapping("/authority/payment/signUp")
    ApiResult<PaymentInfo> signUpByPayment(@Valid @RequestBody PayForAuthorization payForAuthorization);

    @Operation(summary = "Confirm paid account registration", description = "Completes registration after the referenced payment order has been confirmed as paid.")
    @PostMapping("/authority/payment/signUp/confirm")
    ApiResult<Authority> signUpPaymentConfirm(@Valid @RequestBody PaymentInfo paymentInfo);

    @Operation(summary = "Check the current session", description = "Returns true when the request has passed authentication and the current session is valid.")
    @PostMapping("/authority/isLogged")
    ApiResult<Boolean> isLogged();

    /**
     * The Authorization header is optional and is null when absent, which decides whether the
     * bearer token or the current session is invalidated.
     */
    @Operation(summary = "Sign out", description = "Invalidates the supplied bearer token, or the current session when no bearer token is supplied.")
    @PostMapping("/authority/logout")
    ApiResult<Boolean> logout(@RequestHeader(value = "Authorization", required = false) String authorization);
}
