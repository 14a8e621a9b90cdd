/*
 * Implements the sign-in flows. These are an OAuth authorization-code server for registered apps
 * that requires S256 PKCE, a device-code flow, desktop polling, third-party (union) login through
 * the me.zhyd.oauth library with a pending registration step, mini-program login with phone
 * binding, password sign-in and sign-up, paid sign-up, and logout. Short-lived state is kept in
 * ShortStore under prefixed keys: code:, device:, user-code:, desktop:, union:, pending: and
 * mini:. Entries that must be used once are read with take. Every authorization code is minted by
 * issueCode and later redeemed by exchangeOAuthAuthorizationCode, which recomputes the challenge
 * from the verifier.
 */
package com.aldazo.echo.controller;

import static com.aldazo.echo.config.ApiException.check;
import static com.aldazo.echo.service.AccountService.*;
import static com.spring.boxes.api.ApiResult.success;
import static org.springframework.util.StringUtils.hasText;

import com.aldazo.echo.endpoint.WwwAuthorityApi;
import com.aldazo.echo.model.enums.RedditAuthSource;
import com.aldazo.echo.mould.entity.*;
import com.aldazo.echo.mould.mapper.Mappers.*;
import com.aldazo.echo.service.*;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.spring.boxes.api.ApiResult;
import com.spring.boxes.terms.*;
import com.spring.boxes.terms.oauth.*;

import jakarta.servlet.http.*;

import java.io.IOException;
import java.security.MessageDigest;
import java.time.*;
import java.util.*;

import lombok.RequiredArgsConstructor;
import lombok.SneakyThrows;

import me.zhyd.oauth.AuthRequestBuilder;
import me.zhyd.oauth.config.AuthConfig;
import me.zhyd.oauth.model.*;
import me.zhyd.oauth.request.AuthRequest;
import me.zhyd.oauth.utils.AuthStateUtils;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.env.Environment;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.util.UriComponentsBuilder;

@RestController
@RequiredArgsConstructor
public class AuthorityController implements WwwAuthorityApi {

    private static final Duration TEN_MINUTES = Duration.ofMinutes(10);

    private final AccountService accounts;
    private final ShortStore store;
    private final AccountMapper accountMapper;
    private final AccountUnionMapper accountUnionMapper;
    private final AppsMapper appsMapper;
    private final MintOrderMapper mintOrderMapper;
    private final MiniProgramClient miniProgramClient;
    private final PaymentGateway paymentGateway;
    private final Environment environment;
    private final HttpServletRequest request;

    /**
     * These lists are bound from configuration properties and decide which providers and payment
     * channels the endpoints below accept.
     */
    @Value("${echo.union.providers}")
    private List<String> unions;
    @Value("${echo.miniprogram.providers}")
    private List<String> miniPrograms;
    @Value("${echo.payment.channels}")
    private List<String> channels;

    /**
     * Data bound to an authorization code. Desktop codes leave clientId and redirectUri null, and
     * the exchange then skips those two comparisons.
     */
    private record Grant(long userId, String clientId, String redirectUri, String codeChallenge) {
    }

    /**
     * Keeps the caller's OAuth parameters across the round trip to the external provider. It is
     * stored under the state value sent to the provider.
     */
    private record UnionContext(String clientId, String returnTo, String codeChallenge, String redirectUri, String state) {
    }

    @Override
    public OAuthAuthorizationServerMetadataResponse getOAuthAuthorizationServerMetadata() {
        String baseUrl = environment.getProperty("echo.base-url");
        // Advertises only the code response type, the authorization_code grant and S256
        // challenges, which match the checks made by the endpoints below.
        return new OAuthAuthorizationServerMetadataResponse(baseUrl, baseUrl + "/authority/oauth/authorize",
                baseUrl + "/authority/oauth/token", List.of("code"), List.of("authorization_code"), List.of("S256"));
    }

    @Override
    public void startOAuthAuthorization(String clientId, String redirectUri, String responseType, String codeChallenge,
                                        String codeChallengeMethod, String state, HttpServletResponse response) throws IOException {
        // The client and its redirect uri are validated before anything else. The browser is then
        // sent to the configured sign-in page with the parameters as query values, and a null
        // state is left out.
        client(clientId, redirectUri);
        check("code".equals(responseType), 400, "unsupported response_type");
        check("S256".equals(codeChallengeMethod) && hasText(codeChallenge), 400, "S256 code_challenge required");
        response.sendRedirect(url(web("sign-in-page"), "client_id", clientId, "redirect_uri", redirectUri,
                "code_challenge", codeChallenge, "state", state));
    }

    @Override
    public OAuthTokenExchangeResponse exchangeOAuthAuthorizationCode(OAuthTokenExchangeRequest request) {
        check("authorization_code".equals(request.getGrantType()), 400, "unsupported grant_type");
        // Fetches the grant stored by issueCode. An unknown or expired code gives null and a 400.
        Grant grant = store.take("code:" + request.getCode());
        check(grant != null, 400, "invalid or expired code");
        // PKCE check: the base64url SHA-256 of the verifier must equal the stored challenge.
        // Client id and redirect uri are compared only when the grant recorded them.
        check(challenge(request.getCodeVerifier()).equals(grant.codeChallenge())
                && (grant.clientId() == null || grant.clientId().equals(request.getClientId()))
                && (grant.redirectUri() == null || grant.redirectUri().equals(request.getRedirectUri())), 400, "code does not match");
        return new OAuthTokenExchangeResponse(accounts.issue(grant.userId()), "Bearer", accounts.tokenSeconds());
    }

    @Override
    public ApiResult<OAuthAuthorizationRedirectResponse> issueOAuthAuthorizationRedirect(String clientId, String redirectUri,
                                                                                         String codeChallenge, String state, String authorization) {
        // For a user who is already signed in, the code is bound to the client and its registered
        // redirect uri. The finished client URL is returned instead of sending a redirect.
        return success(new OAuthAuthorizationRedirectResponse(clientRedirect(currentUserId(), clientId, redirectUri, codeChallenge, state)));
    }

    @Override
    public ApiResult<DeviceAuthorizationResponse> startDeviceAuthorization() {
        String deviceCode = Terms.randomHex(16);
        String userCode = Terms.randomHex(4).toUpperCase();
        // The device entry is a one-element long array that holds the approving user id, with 0
        // meaning not yet approved. The user code maps back to the device code. Both expire after
        // ten minutes, and the 600 reported below is that same span in seconds.
        store.put("device:" + deviceCode, new long[1], TEN_MINUTES);
        store.put("user-code:" + userCode, deviceCode, TEN_MINUTES);
        return success(new DeviceAuthorizationResponse(deviceCode, userCode, web("device-page"), 600, 5));
    }

    @Override
    public ApiResult<DeviceAuthorizationPollResponse> pollDeviceAuthorization(DeviceAuthorizationPollRequest request) {
        // Returns expired when the entry is gone and pending while the slot is still 0. Otherwise
        // it takes the entry and issues a token for the approving user, so each device code yields
        // one token.
        long[] approvedBy = store.get("device:" + request.getDeviceCode());
        if (approvedBy == null || approvedBy[0] == 0) {
            return success(new DeviceAuthorizationPollResponse(approvedBy == null ? "expired" : "pending", null));
        }
        store.take("device:" + request.getDeviceCode());
        return success(new DeviceAuthorizationPollResponse("approved", accounts.issue(approvedBy[0])));
    }

    @Override
    public ApiResult<Boolean> approveDeviceAuthorization(DeviceAuthorizationConfirmRequest request) {
        long userId = currentUserId();
        // The user code is taken so it can approve once. An unknown user code makes the inner take
        // return null, which turns the key into "device:null"; get then finds nothing and the
        // result is a 404.
        long[] approvedBy = store.get("device:" + store.take("user-code:" + request.getUserCode()));
        check(approvedBy != null, 404, "user code not found");
        // Approval reaches pollDeviceAuthorization only through this array, so the store must
        // return the instance it holds.
        approvedBy[0] = userId;
        return success(true);
    }

    @Override
    public void handleDesktopAuthorizationCallback(String code, String sessionId, String error, HttpServletResponse response) throws IOException {
        // Stores the provider's code or error under the session id for the desktop app to collect.
        // The HTML reply is what the browser shows.
        store.put("desktop:" + sessionId, new DesktopPollResponse(code, error), TEN_MINUTES);
        response.setContentType("text/html;charset=UTF-8");
        response.getWriter().write("<p>" + (error == null ? "Signed in" : "Sign-in failed") + ". Return to the app.</p>");
    }

    @Override
    public ApiResult<DesktopPollResponse> pollDesktopAuthorizationCode(DesktopSessionRequest request) {
        DesktopPollResponse result = store.take("desktop:" + request.getSessionId());
        // An empty code with a null error means nothing has arrived yet. A found result is taken,
        // so it is delivered once.
        return success(result == null ? new DesktopPollResponse("", null) : result);
    }

    @Override
    public ApiResult<AuthorizationCodeResponse> issueDesktopAuthorizationCode(DesktopSessionRequest request, String authorization) {
        // Desktop codes carry no client or redirect uri, so the exchange checks only the PKCE
        // challenge.
        return success(new AuthorizationCodeResponse(issueCode(currentUserId(), null, null, request.getCodeChallenge())));
    }

    @Override
    public ApiResult<List<String>> supportedUnions() {
        return success(unions);
    }

    @Override
    public ApiResult<OAuthPendingInfo> unionAuthPending(String pk) {
        AuthUser user = pending("pending:" + pk);
        OAuthPendingInfo info = Terms.copy(user, new OAuthPendingInfo());
        // The provider name is kept in the parked profile's source field and exposed as provider.
        info.setProvider(user.getSource());
        return success(info);
    }

    @Override
    public void unionAuthSignIn(String provider, String clientId, String returnTo, String codeChallenge, String redirectUri,
                                String state, HttpServletResponse response) throws IOException {
        AuthRequest authRequest = authRequest(provider);
        // The generated state is both the store key for UnionContext and the state sent to the
        // provider, which passes it back to unionAuthCallback.
        String key = AuthStateUtils.createState();
        store.put("union:" + key, new UnionContext(clientId, returnTo, codeChallenge, redirectUri, state), TEN_MINUTES);
        response.sendRedirect(authRequest.authorize(key));
    }

    @Override
    public void unionAuthCallback(String provider, String code, String state, HttpServletResponse response) throws IOException {
        UnionContext context = store.take("union:" + state);
        // The context is taken once. If it is missing because the state is unknown or expired, the
        // provider is not called and the error is invalid_state.
        AuthResponse<AuthUser> result = context == null ? null : authRequest(provider).login(AuthCallback.builder().code(code).state(state).build());
        if (result == null || !result.ok()) {
            response.sendRedirect(url(web("error-page"), "error", result == null ? "invalid_state" : result.getMsg()));
            return;
        }
        AuthUser user = result.getData();
        // source is replaced with the provider name from the path, so it matches the provider
        // column used by linked and link.
        user.setSource(provider);
        Authority authority = linked(provider, user.getUuid());
        // With no linked account yet, the profile is parked for 30 minutes and the browser goes to
        // the registration page with its pk.
        if (authority == null) {
            response.sendRedirect(url(web("register-page"), "pk", park("pending:", user)));
            return;
        }
        // If the flow began from an OAuth client, a code for that client is issued. Otherwise the
        // access token is sent as a query parameter to returnTo, or to the success page when
        // returnTo is null.
        response.sendRedirect(context.clientId() != null
                ? clientRedirect(authority.getUserId(), context.clientId(), context.redirectUri(), context.codeChallenge(), context.state())
                : url(context.returnTo() != null ? context.returnTo() : web("success-page"), "token", authority.getAccessToken()));
    }

    @Override
    public ApiResult<Authority> unionAuthComplete(OAuthRegistrationCompleteRequest request) {
        AuthUser user = pending("pending:" + request.getPk());
        Account account = accounts.find(request.getUsername());
        // An existing username requires its password, and the provider is linked to that account.
        // Otherwise a new account is built from the provider profile with the given password.
        if (account != null) {
            check(accounts.matches(account, request.getPassword()), 401, "wrong password");
        } else {
            check(hasText(request.getPassword()), 400, "password is required");
            account = newAccount(request.getUsername(), user.getNickname(), user.getAvatar());
            account.setEmail(user.getEmail());
            accounts.create(account, request.getPassword());
        }
        link(account.getId(), user);
        // The pending entry is removed only after linking, so a failure earlier leaves it
        // available until it expires.
        store.take("pending:" + request.getPk());
        return success(accounts.signIn(account));
    }

    @Override
    public ApiResult<List<String>> supportedMiniProgramProviders() {
        return success(miniPrograms);
    }

    @Override
    public ApiResult<?> miniProgramLogin(String provider, MiniProgramLoginRequest request) {
        check(miniPrograms.contains(provider), 400, "unknown provider");
        String openid = miniProgramClient.openid(provider, request.getCode());
        // An openid that is already linked signs in at once, without any phone step.
        Authority authority = linked(provider, openid);
        if (authority != null) {
            return success(new MiniProgramLoginResponse("logged_in", null, authority));
        }
        AuthUser user = AuthUser.builder().uuid(openid).source(provider).nickname(request.getNickname()).avatar(request.getAvatar()).build();
        // Without a phone code, the profile is parked under mini: and its pk is returned for a
        // later miniProgramBindPhone call.
        if (!hasText(request.getPhoneCode())) {
            return success(new MiniProgramLoginResponse("need_phone", park("mini:", user), null));
        }
        return success(bindPhone(user, phone(provider, request.getPhoneCode())));
    }

    @Override
    public ApiResult<?> miniProgramBindPhone(String provider, MiniProgramBindPhoneRequest request, String authorization) {
        check(miniPrograms.contains(provider), 400, "unknown provider");
        String phone = phone(provider, request.getPhoneCode());
        // With a pk, the parked profile is bound to the phone. Without one, the phone is set on
        // the signed-in account instead.
        if (hasText(request.getPk())) {
            return success(bindPhone(pending("mini:" + request.getPk()), phone));
        }
        Account account = accounts.get(currentUserId());
        account.setPhone(phone);
        accountMapper.updateById(account);
        return success(new MiniProgramLoginResponse("phone_bound", null, accounts.signIn(account)));
    }

    @Override
    public ApiResult<Authority> signInByAccount(Authorization authorization) {
        Account account = accounts.find(authorization.getAccount());
        // An unknown account and a wrong password give the same 401 and message.
        check(account != null && accounts.matches(account, authorization.getPassword()), 401, "wrong account or password");
        // Accounts from paid sign-up stay pending until signUpPaymentConfirm activates them.
        check(!"pending".equals(account.getStatus()), 403, "account is pending");
        return success(accounts.signIn(account));
    }

    @Override
    public ApiResult<Authority> signUpByAccount(Authorization authorization) {
        // The submitted identifier serves as both username and nickname.
        Account account = newAccount(authorization.getAccount(), authorization.getAccount(), null);
        return success(accounts.signIn(accounts.create(account, authorization.getPassword())));
    }

    @Override
    public ApiResult<PaymentInfo> signUpByPayment(PayForAuthorization payment) {
        // Plan settings come from properties. For example, plan code basic reads
        // echo.payment.plans.basic.amount and .tokens, and a missing amount means the plan is
        // unknown.
        String plan = "echo.payment.plans." + payment.getPlanCode();
        Long amount = environment.getProperty(plan + ".amount", Long.class);
        check(amount != null, 400, "unknown plan");
        check(channels.contains(payment.getChannel()), 400, "unknown channel");
        Account account = newAccount(payment.getAccount(), payment.getAccount(), null);
        account.setStatus("pending");
        accounts.create(account, payment.getPassword());
        // The order starts with status 0, which confirmation changes to 1, and it expires 30
        // minutes after creation.
        MintOrder order = MintOrder.builder().orderNo(Terms.randomHex(12)).userId(account.getId())
                .planCode(payment.getPlanCode()).tokens(environment.getProperty(plan + ".tokens", Long.class))
                .amount(amount).channel(payment.getChannel()).status("0").expiredAt(LocalDateTime.now().plusMinutes(30)).build();
        mintOrderMapper.insert(order);
        return success(new PaymentInfo(order.getOrderNo(), order.getChannel(), amount, paymentGateway.checkoutUrl(order), "0"));
    }

    @Override
    public ApiResult<Authority> signUpPaymentConfirm(PaymentInfo paymentInfo) {
        MintOrder order = mintOrderMapper.selectOne(Wrappers.<MintOrder>lambdaQuery().eq(MintOrder::getOrderNo, paymentInfo.getOrderNo()));
        check(order != null, 404, "order not found");
        // Payment is checked with the gateway by order number before the order or the account is
        // changed.
        check(paymentGateway.isPaid(order.getOrderNo()), 402, "order is not paid");
        // Builds an entity with only id, status and paidAt, so the other order columns are left
        // unchanged.
        mintOrderMapper.updateById(MintOrder.builder().id(order.getId()).status("1").paidAt(LocalDateTime.now()).build());
        Account account = accounts.get(order.getUserId());
        account.setStatus("active");
        accountMapper.updateById(account);
        return success(accounts.signIn(account));
    }

    @Override
    public ApiResult<Boolean> isLogged() {
        return success(currentUserIdOrNull() != null);
    }

    @Override
    public ApiResult<Boolean> logout(String authorization) {
        // A bearer header takes precedence. Only when it is absent is the token read from the
        // session, which is then invalidated. getSession(false) avoids creating a session just to
        // log out.
        String token = bearer(authorization);
        HttpSession session = request.getSession(false);
        if (token == null && session != null) {
            token = (String) session.getAttribute(SESSION_TOKEN);
            session.invalidate();
        }
        // revoke receives null when neither the header nor the session held a token.
        accounts.revoke(token);
        return success(true);
    }

    private String web(String page) {
        return environment.getProperty("echo.web." + page);
    }

    private Apps client(String clientId, String redirectUri) {
        // Only enabled apps count as clients, so disabling an app stops new authorizations for it.
        Apps app = appsMapper.selectOne(Wrappers.<Apps>lambdaQuery().eq(Apps::getAppKey, clientId).eq(Apps::getStatus, "enable"));
        check(app != null, 400, "unknown client_id");
        // A null redirect_uri is accepted, and callers then fall back to the registered one.
        check(redirectUri == null || redirectUri.equals(app.getRedirectUri()), 400, "redirect_uri does not match");
        return app;
    }

    private String clientRedirect(long userId, String clientId, String redirectUri, String codeChallenge, String state) {
        // The redirect always goes to the registered uri, which is also what the grant records for
        // the comparison at exchange.
        String uri = client(clientId, redirectUri).getRedirectUri();
        return url(uri, "code", issueCode(userId, clientId, uri, codeChallenge), "state", state);
    }

    private String issueCode(long userId, String clientId, String redirectUri, String codeChallenge) {
        // Every code requires a challenge, desktop codes included.
        check(hasText(codeChallenge), 400, "code_challenge is required");
        String code = Terms.randomHex(16);
        store.put("code:" + code, new Grant(userId, clientId, redirectUri, codeChallenge), TEN_MINUTES);
        return code;
    }

    @SneakyThrows
    private static String challenge(String verifier) {
        // String.valueOf turns a null verifier into the text "null", so a missing verifier is
        // hashed and fails the comparison instead of throwing. getBytes uses the platform default
        // charset.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(String.valueOf(verifier).getBytes());
        return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
    }

    private static String url(String base, String... pairs) {
        UriComponentsBuilder builder = UriComponentsBuilder.fromUriString(base);
        // Arguments alternate name and value, and null values are left out. For example, ("code",
        // c, "state", null) adds only code. An odd count would index past the end of the array.
        for (int i = 0; i < pairs.length; i += 2) {
            builder.queryParamIfPresent(pairs[i], Optional.ofNullable(pairs[i + 1]));
        }
        return builder.build().encode().toUriString();
    }

    private AuthRequest authRequest(String provider) {
        check(unions.contains(provider), 400, "unknown provider");
        String settings = "echo.union." + provider + ".";
        // Provider credentials come from echo.union.{provider}.client-id, client-secret and
        // redirect-uri. The library's own state check is off because the callback verifies state
        // through the union: store entry.
        return AuthRequestBuilder.builder().extendSource(RedditAuthSource.values()).source(provider)
                .authConfig(AuthConfig.builder().clientId(environment.getProperty(settings + "client-id"))
                        .clientSecret(environment.getProperty(settings + "client-secret"))
                        .redirectUri(environment.getProperty(settings + "redirect-uri")).ignoreCheckState(true).build()).build();
    }

    private AuthUser pending(String key) {
        AuthUser user = store.get(key);
        check(user != null, 404, "pending registration not found");
        return user;
    }

    private String park(String prefix, AuthUser user) {
        String pk = Terms.randomHex(16);
        // Parked profiles last 30 minutes, longer than the ten-minute entries above.
        store.put(prefix + pk, user, Duration.ofMinutes(30));
        return pk;
    }

    private Authority linked(String provider, String uuid) {
        AccountUnion union = accountUnionMapper.selectOne(Wrappers.<AccountUnion>lambdaQuery().eq(AccountUnion::getProvider, provider).eq(AccountUnion::getUuid, uuid));
        // A linked account is signed in right away, so a non-null result already carries its
        // access token.
        return union == null ? null : accounts.signIn(accounts.get(union.getUserId()));
    }

    private void link(long userId, AuthUser user) {
        AccountUnion union = new AccountUnion();
        union.setUserId(userId);
        union.setProvider(user.getSource());
        union.setUuid(user.getUuid());
        accountUnionMapper.insert(union);
    }

    private MiniProgramLoginResponse bindPhone(AuthUser user, String phone) {
        // LIMIT 1 picks a single account when several share the phone number.
        Account account = accountMapper.selectOne(Wrappers.<Account>lambdaQuery().eq(Account::getPhone, phone).last("LIMIT 1"));
        String status = "phone_bound";
        if (account == null) {
            // The new username is the provider, an underscore and random hex. create is passed a
            // null password.
            account = newAccount(user.getSource() + "_" + Terms.randomHex(6), user.getNickname(), user.getAvatar());
            account.setPhone(phone);
            accounts.create(account, null);
            status = "registered";
        }
        link(account.getId(), user);
        return new MiniProgramLoginResponse(status, null, accounts.signIn(account));
    }

    private String phone(String provider, String phoneCode) {
        String phone = miniProgramClient.phone(provider, phoneCode);
        check(phone != null, 400, "invalid phone code");
        return phone;
    }

    private static Account newAccount(String username, String nickname, String avatar) {
        Account account = new Account();
        account.setUsername(username);
        account.setNickname(nickname);
        account.setAvatar(avatar);
        return account;
    }
}
