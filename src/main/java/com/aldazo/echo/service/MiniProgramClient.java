package com.aldazo.echo.service;

public interface MiniProgramClient {

    String openid(String provider, String code);

    /** The phone number behind a phone code, or null when the platform refuses it. */
    String phone(String provider, String phoneCode);
}
