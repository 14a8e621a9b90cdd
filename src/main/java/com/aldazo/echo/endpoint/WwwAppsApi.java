/*
 * Declares the application-management contract as POST routes under /apps, each returning
 * ApiResult. generateKey takes no input and returns a key string that a client can put into the
 * AppsInfo it later sends to create. Update, status and delete act on existing records by Long id,
 * and listing pages with an AppsQuery cursor.
 */
package com.aldazo.echo.endpoint;

import com.spring.boxes.api.ApiResult;
import com.spring.boxes.terms.BatchStatus;
import com.spring.boxes.terms.apps.AppsInfo;
import com.spring.boxes.terms.apps.AppsQuery;

import io.swagger.v3.oas.annotations.Operation;

import java.util.List;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

public interface WwwAppsApi {

    @Operation(summary = "Generate random App Key", description = "Generate a random unique application key that can be used when registering a new application.")
    @PostMapping("/apps/generateKey")
    ApiResult<String> generateKey();

    @Operation(summary = "Create application", description = "Register a new application with the supplied application metadata and credentials.")
    @PostMapping("/apps/create")
    ApiResult<AppsInfo> createAppInfo(@RequestBody AppsInfo appsInfo);

    @Operation(summary = "Update application", description = "Update editable metadata and credentials for an existing application.")
    @PostMapping("/apps/update")
    ApiResult<AppsInfo> updateAppInfo(@RequestBody AppsInfo appsInfo);

    @Operation(summary = "Query application list (cursor pagination)", description = "Query applications owned by the current authenticated account using cursor-based pagination.")
    @PostMapping("/apps/queryList")
    ApiResult<List<AppsInfo>> queryAppList(@RequestBody AppsQuery appsQuery);

    /**
     * Both batch routes use BatchStatus with Long ids, but status binds a String second type
     * argument while delete below binds Long. The same JSON shape is therefore converted
     * differently on each route.
     */
    @Operation(summary = "Update application status (enable/disable)", description = "Batch toggle the enabled/disabled state of the specified applications.")
    @PostMapping("/apps/statusByIds")
    ApiResult<Boolean> updateStatusByIds(@RequestBody BatchStatus<Long, String> batchStatus);

    @Operation(summary = "Delete application", description = "Batch delete the specified applications by their identifiers.")
    @PostMapping("/apps/deleteByIds")
    ApiResult<Boolean> updateDeleteByIds(@RequestBody BatchStatus<Long, Long> batchStatus);
}
