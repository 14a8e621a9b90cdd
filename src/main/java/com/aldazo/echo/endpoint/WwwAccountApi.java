/*
 * Declares the account self-service HTTP contract. Only the profile query takes an account id.
 * Every mine route takes none, so it acts on the account the request context resolves. Spring MVC
 * applies these mappings and validation annotations to a class implementing the interface, and
 * each result is wrapped in ApiResult.
 */
package com.aldazo.echo.endpoint;

import com.spring.boxes.api.ApiResult;
import com.spring.boxes.terms.AccountDevice;
import com.spring.boxes.terms.AccountInfo;
import com.spring.boxes.terms.Authorization;
import com.spring.boxes.terms.BatchStatus;

import io.swagger.v3.oas.annotations.Operation;

import jakarta.validation.Valid;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

public interface WwwAccountApi {

    /**
     * userId is a primitive long and is required by default. A missing or non-numeric value is
     * rejected by Spring before the method runs, so there is no null case.
     */
    @Operation(summary = "Query user profile", description = "Query public account information by specified user id.")
    @GetMapping("/account/user/profile/query")
    ApiResult<AccountInfo> queryUserInfo(@RequestParam(name = "userId") long userId);

    /**
     * A read mapped to POST with no body, so a GET to this path gets method-not-allowed instead of
     * reaching the method.
     */
    @Operation(summary = "Query my profile", description = "Query current authenticated user own account profile information.")
    @PostMapping("/account/mine/profile/query")
    ApiResult<AccountInfo> queryMineInfo();

    @Operation(summary = "Update my profile", description = "Update basic profile information for current authenticated user.")
    @PostMapping("/account/mine/profile/update")
    ApiResult<Boolean> updateMineInfo(@Valid @RequestBody AccountInfo accountInfo);

    @Operation(summary = "List my device records", description = "Fetch all login device history records belong to current authenticated account.")
    @PostMapping("/account/mine/device/queryList")
    ApiResult<List<AccountDevice>> queryMineDevices();

    /**
     * BatchStatus binds here with Long ids and an Integer second type argument, unlike the String
     * and Long forms in the app and feedback routes, and the body is not bean-validated.
     */
    @Operation(summary = "Delete my device record", description = "Batch‑revoke and delete specified device records of current account.")
    @PostMapping("/account/mine/device/deleteByIds")
    ApiResult<Boolean> deleteMineDevice(@RequestBody BatchStatus<Long, Integer> batchStatus);

    @Operation(summary = "Create user avatar", description = "Create avatar resource for current authenticated user.")
    @PostMapping("/account/mine/avatar/create")
    ApiResult<String> createMineAvatar(@RequestBody AccountInfo accountInfo);

    @Operation(summary = "Update social links", description = "Update social profile link collection for current authenticated user.")
    @PostMapping("/account/mine/links/update")
    ApiResult<Boolean> updateMineLinkById(@RequestBody AccountInfo accountInfo);

    @Operation(summary = "Update avatar", description = "Set new avatar resource reference for current account.")
    @PostMapping("/account/mine/avatar/update")
    ApiResult<Boolean> updateAvatarById(@Valid @RequestBody AccountInfo accountInfo);

    @Operation(summary = "Update location", description = "Update user public location metadata of current account.")
    @PostMapping("/account/mine/location/update")
    ApiResult<Boolean> updateLocationById(@Valid @RequestBody AccountInfo accountInfo);

    @Operation(summary = "Update email address", description = "Perform verified email address modification for current authenticated account.")
    @PostMapping("/account/mine/email/update")
    ApiResult<Boolean> updateEmailById(@Valid @RequestBody Authorization authorization);

    @Operation(summary = "Update account password", description = "Change login password with old password verification for current account.")
    @PostMapping("/account/mine/password/update")
    ApiResult<Boolean> updatePasswordById(@Valid @RequestBody Authorization authorization);

    @Operation(summary = "Reset account password", description = "Reset account password via verification credential without supplying old password.")
    @PostMapping("/account/mine/password/reset")
    ApiResult<Boolean> resetPasswordByVerify(@RequestBody Authorization authorization);
}
