/*
 * Stores user feedback and lets the signed-in user list and delete their own entries. Submission
 * works without a session because the author id comes from currentUserIdOrNull, while listing and
 * deletion are scoped to currentUserId.
 */
package com.aldazo.echo.controller;

import static com.aldazo.echo.config.ApiException.check;
import static com.aldazo.echo.service.AccountService.*;
import static com.spring.boxes.api.ApiResult.success;
import static org.springframework.util.StringUtils.hasText;

import com.aldazo.echo.endpoint.WwwFeedbackApi;
import com.aldazo.echo.mould.entity.Feedback;
import com.aldazo.echo.mould.mapper.Mappers.*;
import com.aldazo.echo.service.Terms;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.spring.boxes.api.ApiResult;
import com.spring.boxes.terms.BatchStatus;
import com.spring.boxes.terms.apps.*;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.web.bind.annotation.RestController;

@RestController
@RequiredArgsConstructor
public class FeedbackController implements WwwFeedbackApi {

    private final FeedbackMapper feedbackMapper;

    @Override
    public ApiResult<FeedbackInfo> submitFeedback(FeedbackInfo feedbackInfo) {
        check(hasText(feedbackInfo.getContent()), 400, "content is required");
        Feedback feedback = new Feedback();
        // A null userId leaves the feedback anonymous, and such rows do not match the userId
        // filter of the list or delete methods.
        feedback.setUserId(currentUserIdOrNull());
        feedback.setContent(feedbackInfo.getContent());
        feedback.setContact(feedbackInfo.getContact());
        feedbackMapper.insert(feedback);
        return success(Terms.copy(feedback, new FeedbackInfo()));
    }

    @Override
    public ApiResult<List<FeedbackInfo>> queryFeedbackList(FeedbackQuery feedbackQuery) {
        // Paged by Terms.page with the query's paging fields and filtered to the caller's own
        // rows.
        return success(Terms.copy(Terms.page(feedbackMapper, Wrappers.<Feedback>lambdaQuery().eq(Feedback::getUserId, currentUserId()), feedbackQuery), FeedbackInfo::new));
    }

    @Override
    public ApiResult<Boolean> updateDeleteByIds(BatchStatus<Long, Long> batchStatus) {
        // Ids outside the caller's feedback are ignored; true means at least one row was deleted.
        return success(feedbackMapper.delete(Wrappers.<Feedback>lambdaQuery().in(Feedback::getId, Terms.ids(batchStatus))
                .eq(Feedback::getUserId, currentUserId())) > 0);
    }
}
