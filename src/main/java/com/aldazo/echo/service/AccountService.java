/*
 * Manages accounts and their bearer tokens. Sign-up hashes passwords with BCrypt, and sign-in
 * issues a random token that is stored as a Device row with an expiry time. For a later request,
 * authenticate turns that token back into a user id and keeps it as a request attribute. The
 * static currentUserId helpers read the attribute back through the thread's request context, so
 * authenticate must run earlier in the same request. A token is taken from the Authorization
 * header or, failing that, from the HTTP session, which issue also fills.
 */
package com.aldazo.echo.service;

import static com.aldazo.echo.config.ApiException.check;
import static org.springframework.util.StringUtils.hasText;

import com.aldazo.echo.mould.entity.*;
import com.aldazo.echo.mould.mapper.Mappers.*;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.spring.boxes.terms.*;

import jakarta.servlet.http.*;

import java.time.*;

import lombok.RequiredArgsConstructor;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.web.context.request.*;

@Service
@RequiredArgsConstructor
public class AccountService {

    /**
     * Session attribute under which issue stores the token. authenticate reads it when no bearer
     * header is sent.
     */
    public static final String SESSION_TOKEN = "echo.token";
    /**
     * Request attribute that carries the authenticated user id. It is set only by authenticate and
     * read by the static helpers.
     */
    private static final String USER_ID = "echo.userId";
    /**
     * One shared encoder. Each encode call generates its own salt, so the same password yields
     * different hashes, and matches still accepts every one of them.
     */
    private static final BCryptPasswordEncoder ENCODER = new BCryptPasswordEncoder();

    private final AccountMapper accountMapper;
    private final DeviceMapper deviceMapper;

    /**
     * Token lifetime. The 7d default is seven days and is converted into a Duration.
     */
    @Value("${echo.token-ttl:7d}")
    private Duration tokenTtl;

    /**
     * Reaches the request bound to the current thread. RequestContextHolder throws
     * IllegalStateException outside a request, so the static helpers only work while a request is
     * being served.
     */
    private static HttpServletRequest request() {
        return ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
    }

    /**
     * Returns null for anonymous requests, or when authenticate found no valid token.
     */
    public static Long currentUserIdOrNull() {
        return (Long) request().getAttribute(USER_ID);
    }

    public static long currentUserId() {
        Long userId = currentUserIdOrNull();
        // check turns a missing id into a 401 error, so anonymous callers stop here.
        check(userId != null, 401, "sign-in required");
        return userId;
    }

    /**
     * Strips the seven-character "Bearer " prefix, so "Bearer ab12" gives "ab12". Any other
     * scheme, a lowercase prefix or a null header yields null.
     */
    public static String bearer(String authorization) {
        return authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : null;
    }

    public void authenticate(HttpServletRequest request) {
        // getSession(false) avoids creating a session just to look for a token.
        HttpSession session = request.getSession(false);
        String token = bearer(request.getHeader("Authorization"));
        // The header wins. The session token is used only as a fallback when no bearer token was
        // sent.
        token = token == null && session != null ? (String) session.getAttribute(SESSION_TOKEN) : token;
        // Only unexpired device rows count. An expired or revoked token leaves the request
        // anonymous instead of failing here, so protected operations reject it later through
        // currentUserId.
        Device device = token == null ? null : deviceMapper.selectOne(Wrappers.<Device>lambdaQuery()
                .eq(Device::getToken, token).gt(Device::getExpiredAt, LocalDateTime.now()));
        if (device != null) {
            request.setAttribute(USER_ID, device.getUserId());
        }
    }

    /**
     * Inserts a new device row on every call, so each sign-in gets its own token, and earlier
     * tokens stay valid until they expire or are revoked.
     */
    public String issue(long userId) {
        HttpServletRequest request = request();
        Device device = new Device();
        device.setUserId(userId);
        // 24 random bytes give a 48-character hex token.
        device.setToken(Terms.randomHex(24));
        device.setAgent(request.getHeader("User-Agent"));
        device.setIp(request.getRemoteAddr());
        device.setExpiredAt(LocalDateTime.now().plus(tokenTtl));
        deviceMapper.insert(device);
        // getSession() creates a session when none exists, so browser clients can authenticate
        // through the session attribute without sending the header.
        request.getSession().setAttribute(SESSION_TOKEN, device.getToken());
        return device.getToken();
    }

    /**
     * Deletes the device rows that hold this token. An unknown token deletes no rows.
     */
    public void revoke(String token) {
        deviceMapper.delete(Wrappers.<Device>lambdaQuery().eq(Device::getToken, token));
    }

    /**
     * Returns the lifetime in seconds, for example 604800 for the 7d default.
     */
    public long tokenSeconds() {
        return tokenTtl.toSeconds();
    }

    /**
     * Copies the matching account properties onto Authority, then sets the user id and a freshly
     * issued token. Every sign-in therefore also creates a device row and a session.
     */
    public Authority signIn(Account account) {
        Authority authority = Terms.copy(account, new Authority());
        authority.setUserId(account.getId());
        authority.setAccessToken(issue(account.getId()));
        return authority;
    }

    public Account get(long userId) {
        Account account = accountMapper.selectById(userId);
        check(account != null, 404, "account not found");
        return account;
    }

    /**
     * The same string is tried as a username or an email, and LIMIT 1 keeps the result to a single
     * row. Returns null when nothing matches.
     */
    public Account find(String account) {
        return accountMapper.selectOne(Wrappers.<Account>lambdaQuery().eq(Account::getUsername, account).or()
                .eq(Account::getEmail, account).last("LIMIT 1"));
    }

    /**
     * A null password never matches. An account stored without a hash also fails, because BCrypt
     * rejects a null encoded value.
     */
    public boolean matches(Account account, String password) {
        return password != null && ENCODER.matches(password, account.getPassword());
    }

    /**
     * A null password stays null, so accounts can be created without one.
     */
    public String encode(String password) {
        return password == null ? null : ENCODER.encode(password);
    }

    public Account create(Account account, String password) {
        // Only the username is required; email and the other fields are inserted as given.
        check(hasText(account.getUsername()), 400, "account is required");
        account.setPassword(encode(password));
        // MyBatis-Plus sets the generated id back on this same object, which is then returned.
        accountMapper.insert(account);
        return account;
    }

    /**
     * mine is true when the viewer owns the account. Other viewers get the copy with the email
     * cleared.
     */
    public AccountInfo info(Account account, boolean mine) {
        AccountInfo info = Terms.copy(account, new AccountInfo());
        info.setEmail(mine ? info.getEmail() : null);
        return info;
    }
}
