/*
 * Records email or phone subscriptions in one table keyed by type and contact. Both endpoints
 * share subscribe and differ only in which field they read.
 */
package com.aldazo.echo.controller;

import static com.spring.boxes.api.ApiResult.success;
import static org.springframework.util.StringUtils.hasText;

import com.aldazo.echo.config.ApiException;
import com.aldazo.echo.endpoint.WwwSubscribeApi;
import com.aldazo.echo.mould.entity.Subscribe;
import com.aldazo.echo.mould.mapper.Mappers.*;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.spring.boxes.api.ApiResult;
import com.spring.boxes.terms.apps.SubscribeInfo;

import lombok.RequiredArgsConstructor;

import org.springframework.web.bind.annotation.RestController;

@RestController
@RequiredArgsConstructor
public class SubscribeController implements WwwSubscribeApi {

    private final SubscribeMapper subscribeMapper;

    @Override
    public ApiResult<Boolean> emailSubscribe(SubscribeInfo subscribeInfo) {
        return success(subscribe("email", subscribeInfo.getEmail()));
    }

    @Override
    public ApiResult<Boolean> phoneSubscribe(SubscribeInfo subscribeInfo) {
        return success(subscribe("phone", subscribeInfo.getPhone()));
    }

    private boolean subscribe(String type, String contact) {
        // A blank contact fails check with 400 and a message naming the type, for example "phone
        // is required".
        ApiException.check(hasText(contact), 400, type + " is required");
        // A repeated subscription for the same type and contact inserts nothing, so calling twice
        // leaves one row.
        if (!subscribeMapper.exists(Wrappers.<Subscribe>lambdaQuery().eq(Subscribe::getType, type).eq(Subscribe::getContact, contact))) {
            Subscribe subscribe = new Subscribe();
            subscribe.setType(type);
            subscribe.setContact(contact);
            subscribeMapper.insert(subscribe);
        }
        // Returns true for both a new and an existing subscription, so callers cannot tell the two
        // apart.
        return true;
    }
}
