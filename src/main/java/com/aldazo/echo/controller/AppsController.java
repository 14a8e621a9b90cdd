/*
 * Manages the OAuth client applications owned by the signed-in user: creation with generated
 * credentials, editing, paged listing, enabling or disabling, and deletion. Every read or bulk
 * write on existing apps goes through own, which adds the current user id to the id filter. A
 * request naming another user's app therefore matches no rows.
 */
package com.aldazo.echo.controller;

import static com.aldazo.echo.config.ApiException.check;
import static com.aldazo.echo.service.AccountService.currentUserId;
import static com.spring.boxes.api.ApiResult.success;
import static org.springframework.util.StringUtils.hasText;

import com.aldazo.echo.endpoint.WwwAppsApi;
import com.aldazo.echo.mould.entity.Apps;
import com.aldazo.echo.mould.mapper.Mappers.*;
import com.aldazo.echo.service.Terms;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.spring.boxes.api.ApiResult;
import com.spring.boxes.terms.BatchStatus;
import com.spring.boxes.terms.apps.*;

import java.util.*;

import lombok.RequiredArgsConstructor;

import org.springframework.web.bind.annotation.RestController;

@RestController
@RequiredArgsConstructor
public class AppsController implements WwwAppsApi {

    private final AppsMapper appsMapper;

    @Override
    public ApiResult<String> generateKey() {
        // Only returns a candidate key and stores nothing. createAppInfo will accept it as appKey
        // or generate its own.
        return success(Terms.randomHex(16));
    }

    @Override
    public ApiResult<AppsInfo> createAppInfo(AppsInfo appsInfo) {
        Apps app = new Apps();
        app.setUserId(currentUserId());
        app.setName(appsInfo.getName());
        // A key supplied by the caller is kept, otherwise one is generated. The secret is always
        // generated on the server.
        app.setAppKey(hasText(appsInfo.getAppKey()) ? appsInfo.getAppKey() : Terms.randomHex(16));
        app.setAppSecret(Terms.randomHex(24));
        app.setRedirectUri(appsInfo.getRedirectUri());
        app.setIntroduce(appsInfo.getIntroduce());
        // New apps start enabled, which AuthorityController.client requires before an app can act
        // as an OAuth client.
        app.setStatus("enable");
        appsMapper.insert(app);
        return success(Terms.copy(app, new AppsInfo()));
    }

    @Override
    public ApiResult<AppsInfo> updateAppInfo(AppsInfo appsInfo) {
        // An unknown id, or an app owned by someone else, gives null and therefore a 404.
        Apps app = appsMapper.selectOne(own(Collections.singletonList(appsInfo.getId())));
        check(app != null, 404, "application not found");
        app.setName(appsInfo.getName());
        app.setRedirectUri(appsInfo.getRedirectUri());
        app.setIntroduce(appsInfo.getIntroduce());
        // Only the name, redirect uri and introduce fields change. The key, secret and status stay
        // as loaded.
        appsMapper.updateById(app);
        return success(Terms.copy(app, new AppsInfo()));
    }

    @Override
    public ApiResult<List<AppsInfo>> queryAppList(AppsQuery appsQuery) {
        return success(Terms.copy(Terms.page(appsMapper, Wrappers.<Apps>lambdaQuery().eq(Apps::getUserId, currentUserId()), appsQuery), AppsInfo::new));
    }

    @Override
    public ApiResult<Boolean> updateStatusByIds(BatchStatus<Long, String> batchStatus) {
        // Only the two values enable and disable are accepted, since client lookup matches the
        // literal enable.
        check("enable".equals(batchStatus.getStatus()) || "disable".equals(batchStatus.getStatus()), 400, "status must be enable or disable");
        Apps app = new Apps();
        app.setStatus(batchStatus.getStatus());
        // The entity with only status set becomes the SET clause, and the own wrapper picks the
        // rows.
        return success(appsMapper.update(app, own(Terms.ids(batchStatus))) > 0);
    }

    @Override
    public ApiResult<Boolean> updateDeleteByIds(BatchStatus<Long, Long> batchStatus) {
        return success(appsMapper.delete(own(Terms.ids(batchStatus))) > 0);
    }

    private LambdaQueryWrapper<Apps> own(List<Long> ids) {
        return Wrappers.<Apps>lambdaQuery().in(Apps::getId, ids).eq(Apps::getUserId, currentUserId());
    }
}
