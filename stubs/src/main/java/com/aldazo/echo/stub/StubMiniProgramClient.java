// Stand-in for the WeChat mini program sign-in service, which cannot be reached here.
package com.aldazo.echo.stub;

import com.aldazo.echo.service.MiniProgramClient;

import java.util.UUID;

import org.springframework.stereotype.Component;

@Component
public class StubMiniProgramClient implements MiniProgramClient {

    @Override
    public String openid(String provider, String code) {
        return UUID.nameUUIDFromBytes((provider + ":" + code).getBytes()).toString();
    }

    @Override
    public String phone(String provider, String phoneCode) {
        return phoneCode != null && phoneCode.matches("\\d{11}") ? phoneCode : null;
    }
}
