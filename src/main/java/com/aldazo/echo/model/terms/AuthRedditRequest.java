/*
 * Handles Reddit OAuth2 login for the JustAuth library. It widens the authorize URL, swaps the
 * callback code for an access token using HTTP Basic client credentials, and reads the user
 * profile with that token. Both HTTP replies pass through read, which turns an empty body or an
 * "error" field into AuthException.
 */
package com.aldazo.echo.model.terms;

import com.aldazo.echo.model.enums.RedditAuthSource;
import com.alibaba.fastjson.JSONObject;
import com.xkcoding.http.support.HttpHeader;

import java.nio.charset.StandardCharsets;
import java.util.*;

import me.zhyd.oauth.config.AuthConfig;
import me.zhyd.oauth.exception.AuthException;
import me.zhyd.oauth.model.*;
import me.zhyd.oauth.request.AuthDefaultRequest;
import me.zhyd.oauth.utils.*;

public class AuthRedditRequest extends AuthDefaultRequest {

    public AuthRedditRequest(AuthConfig config) {
        super(config, RedditAuthSource.REDDIT);
    }

    @Override
    public String authorize(String state) {
        // Adds duration=permanent and scope=identity to the URL the base class builds.
        return UrlBuilder.fromBaseUrl(super.authorize(state)).queryParam("duration", "permanent").queryParam("scope", "identity").build();
    }

    @Override
    public AuthToken getAccessToken(AuthCallback authCallback) {
        String credentials = config.getClientId() + ":" + config.getClientSecret();
        // The client id and secret are joined with a colon and Base64-encoded from UTF-8 bytes, as
        // HTTP Basic requires.
        HttpHeader header = new HttpHeader().add("Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
        // Map.of rejects null values, so a callback without a code or a config without a redirect
        // URI throws NullPointerException here.
        Map<String, String> form = Map.of("grant_type", "authorization_code", "code", authCallback.getCode(), "redirect_uri", config.getRedirectUri());
        JSONObject object = read(new HttpUtils(config.getHttpConfig()).post(source.accessToken(), form, header, false).getBody());
        // Only the access token and its lifetime are kept from the response.
        return AuthToken.builder().accessToken(object.getString("access_token")).expireIn(object.getIntValue("expires_in")).build();
    }

    @Override
    public AuthUser getUserInfo(AuthToken authToken) {
        HttpHeader header = new HttpHeader().add("Authorization", "Bearer " + authToken.getAccessToken());
        JSONObject object = read(new HttpUtils(config.getHttpConfig()).get(source.userInfo(), null, header, false).getBody());
        // Reddit's name fills both username and nickname, icon_img becomes the avatar, and the raw
        // JSON is kept on the user.
        return AuthUser.builder().rawUserInfo(object).uuid(object.getString("id")).username(object.getString("name"))
                .nickname(object.getString("name")).avatar(object.getString("icon_img")).token(authToken).source(source.toString()).build();
    }

    private static JSONObject read(String body) {
        JSONObject object = JSONObject.parseObject(body);
        if (object == null || object.containsKey("error")) {
            throw new AuthException(object == null ? "empty response" : object.getString("error"));
        }
        return object;
    }
}
