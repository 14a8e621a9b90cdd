/*
 * Serves the signed-in user's profile, devices and credentials, plus public profile lookup and
 * captcha-based password reset. Most writes go through update, which builds an Account holding
 * only the current user's id and the changed fields. With MyBatis-Plus's default not-null field
 * strategy, updateById then writes only those columns. Email and password changes first re-check
 * the current password. Email change and reset also compare a captcha stored in ShortStore under a
 * key from CaptchaController.key, so the captcha must have been issued for the same type and
 * identifier.
 */
package com.aldazo.echo.controller;

import static com.aldazo.echo.config.ApiException.check;
import static com.aldazo.echo.service.AccountService.currentUserId;
import static com.spring.boxes.api.ApiResult.success;
import static org.springframework.util.StringUtils.hasText;

import com.aldazo.echo.endpoint.WwwAccountApi;
import com.aldazo.echo.mould.entity.*;
import com.aldazo.echo.mould.mapper.Mappers.*;
import com.aldazo.echo.service.*;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.spring.boxes.api.ApiResult;
import com.spring.boxes.terms.*;

import java.util.List;
import java.util.function.Consumer;

import lombok.RequiredArgsConstructor;

import org.springframework.web.bind.annotation.RestController;

@RestController
@RequiredArgsConstructor
public class AccountController implements WwwAccountApi {

    private final AccountService accounts;
    private final AccountMapper accountMapper;
    private final DeviceMapper deviceMapper;
    private final ShortStore store;

    @Override
    public ApiResult<AccountInfo> queryUserInfo(long userId) {
        return success(accounts.info(accounts.get(userId), false));
    }

    @Override
    public ApiResult<AccountInfo> queryMineInfo() {
        return success(accounts.info(accounts.get(currentUserId()), true));
    }

    @Override
    public ApiResult<Boolean> updateMineInfo(AccountInfo accountInfo) {
        // Both fields are copied from the request. A field sent as null is skipped by updateById
        // and keeps its stored value.
        return update(a -> {
            a.setNickname(accountInfo.getNickname());
            a.setIntroduce(accountInfo.getIntroduce());
        });
    }

    @Override
    public ApiResult<List<AccountDevice>> queryMineDevices() {
        // Lists the caller's devices with the highest id first, each copied into an AccountDevice
        // view.
        return success(Terms.copy(deviceMapper.selectList(Wrappers.<Device>lambdaQuery().eq(Device::getUserId, currentUserId())
                .orderByDesc(Device::getId)), AccountDevice::new));
    }

    @Override
    public ApiResult<Boolean> deleteMineDevice(BatchStatus<Long, Integer> batchStatus) {
        long userId = currentUserId();
        // The user id condition limits deletion to the caller's own devices, so ids owned by
        // others match nothing. The result is true if at least one row was removed.
        return success(deviceMapper.delete(Wrappers.<Device>lambdaQuery()
                .in(Device::getId, Terms.ids(batchStatus)).eq(Device::getUserId, userId)) > 0);
    }

    @Override
    public ApiResult<String> createMineAvatar(AccountInfo accountInfo) {
        // The result of update is not used; the avatar from the request is returned as the
        // response value.
        update(a -> a.setAvatar(accountInfo.getAvatar()));
        return success(accountInfo.getAvatar());
    }

    @Override
    public ApiResult<Boolean> updateMineLinkById(AccountInfo accountInfo) {
        return update(a -> a.setLinks(accountInfo.getLinks()));
    }

    @Override
    public ApiResult<Boolean> updateAvatarById(AccountInfo accountInfo) {
        return update(a -> a.setAvatar(accountInfo.getAvatar()));
    }

    @Override
    public ApiResult<Boolean> updateLocationById(AccountInfo accountInfo) {
        return update(a -> a.setLocation(accountInfo.getLocation()));
    }

    @Override
    public ApiResult<Boolean> updateEmailById(Authorization authorization) {
        checkPassword(authorization);
        check(hasText(authorization.getEmail()) && store.matches(
                CaptchaController.key("email", authorization.getEmail()), authorization.getCaptcha()), 400, "wrong captcha");
        return update(a -> a.setEmail(authorization.getEmail()));
    }

    @Override
    public ApiResult<Boolean> updatePasswordById(Authorization authorization) {
        checkPassword(authorization);
        check(hasText(authorization.getNewPassword()), 400, "newPassword is required");
        return update(a -> a.setPassword(accounts.encode(authorization.getNewPassword())));
    }

    @Override
    public ApiResult<Boolean> resetPasswordByVerify(Authorization authorization) {
        // This flow needs no signed-in user. The account is found by the submitted identifier, and
        // the captcha stored under type reset for that same identifier must match.
        Account account = accounts.find(authorization.getAccount());
        check(account != null, 404, "account not found");
        check(hasText(authorization.getNewPassword()), 400, "newPassword is required");
        check(store.matches(CaptchaController.key("reset", authorization.getAccount()), authorization.getCaptcha()), 400, "wrong captcha");
        // The account is loaded in full, so updateById writes back its other non-null fields along
        // with the newly encoded password.
        account.setPassword(accounts.encode(authorization.getNewPassword()));
        return success(accountMapper.updateById(account) > 0);
    }

    /**
     * Loads the current user's account and throws 401 unless the supplied password matches it.
     */
    private void checkPassword(Authorization authorization) {
        check(accounts.matches(accounts.get(currentUserId()), authorization.getPassword()), 401, "wrong password");
    }

    /**
     * Returns true when updateById reports at least one affected row, meaning the current user's
     * row was found.
     */
    private ApiResult<Boolean> update(Consumer<Account> change) {
        Account account = new Account();
        account.setId(currentUserId());
        change.accept(account);
        return success(accountMapper.updateById(account) > 0);
    }
}
