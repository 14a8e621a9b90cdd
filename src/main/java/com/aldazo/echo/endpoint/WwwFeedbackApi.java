/*
 * Declares the feedback contract as three POST routes. Submit returns the resulting FeedbackInfo,
 * the list call pages with a FeedbackQuery cursor, and delete takes a BatchStatus of Long ids and
 * Long values, the same shape as app deletion. No body is marked @Valid, so no bean validation
 * runs before the methods.
 */
package com.aldazo.echo.endpoint;

import com.spring.boxes.api.ApiResult;
import com.spring.boxes.terms.BatchStatus;
import com.spring.boxes.terms.apps.FeedbackInfo;
import com.spring.boxes.terms.apps.FeedbackQuery;

import io.swagger.v3.oas.annotations.Operation;

import java.util.List;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

public interface WwwFeedbackApi {

    @Operation(summary = "Submit feedback", description = "Submit a new user feedback entry with the supplied content and contact information.")
    @PostMapping("/feedback/submit")
    ApiResult<FeedbackInfo> submitFeedback(@RequestBody FeedbackInfo feedbackInfo);

    @Operation(summary = "Query feedback list", description = "Query feedback entries submitted by the current authenticated account using cursor-based pagination.")
    @PostMapping("/feedback/queryList")
    ApiResult<List<FeedbackInfo>> queryFeedbackList(@RequestBody FeedbackQuery feedbackQuery);

    @Operation(summary = "Delete feedback", description = "Batch delete the specified feedback entries by their identifiers.")
    @PostMapping("/feedback/deleteByIds")
    ApiResult<Boolean> updateDeleteByIds(@RequestBody BatchStatus<Long, Long> batchStatus);
}
