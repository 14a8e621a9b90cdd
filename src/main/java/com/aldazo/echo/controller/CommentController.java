/*
 * Serves comments on moments: paged listing by moment, creation with a notice to the moment's
 * author, deletion, and support or oppose reactions. Writes and deletes are tied to the caller's
 * id from currentUserId. Reaction toggling is handed to ReactionService with the target kind
 * "comment".
 */
package com.aldazo.echo.controller;

import static com.aldazo.echo.config.ApiException.check;
import static com.aldazo.echo.service.AccountService.currentUserId;
import static com.spring.boxes.api.ApiResult.success;
import static org.springframework.util.StringUtils.hasText;

import com.aldazo.echo.endpoint.WwwCommentApi;
import com.aldazo.echo.mould.entity.*;
import com.aldazo.echo.mould.mapper.Mappers.*;
import com.aldazo.echo.service.*;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.spring.boxes.api.ApiResult;
import com.spring.boxes.terms.BatchStatus;
import com.spring.boxes.terms.media.*;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.web.bind.annotation.RestController;

@RestController
@RequiredArgsConstructor
public class CommentController implements WwwCommentApi {

    private final MomentCommentMapper commentMapper;
    private final MomentMapper momentMapper;
    private final ReactionService reactions;
    private final NotificationService notifications;

    @Override
    public ApiResult<List<CommentInfo>> queryCommentList(CommentQuery query) {
        // Filters only by momentId and lets Terms.page apply the query's paging before each row is
        // copied into a CommentInfo.
        return success(Terms.copy(Terms.page(commentMapper, Wrappers.<MomentComment>lambdaQuery()
                .eq(MomentComment::getMomentId, query.getMomentId()), query), CommentInfo::new));
    }

    @Override
    public ApiResult<CommentInfo> createComment(CommentInfo comment) {
        long userId = currentUserId();
        // The content check with status 400 runs before the moment lookup, so a blank comment
        // fails on content even when the moment id is also unknown.
        check(hasText(comment.getContent()), 400, "content is required");
        Moment moment = momentMapper.selectById(comment.getMomentId());
        check(moment != null, 404, "moment not found");
        MomentComment entity = new MomentComment();
        // The id comes from the loaded moment rather than the request, so the stored row points at
        // a moment that existed at lookup.
        entity.setMomentId(moment.getId());
        entity.setUserId(userId);
        entity.setContent(comment.getContent());
        commentMapper.insert(entity);
        // Commenting on one's own moment sends no notification; the Long author id is unboxed for
        // the comparison.
        if (moment.getUserId() != userId) {
            notifications.notify(moment.getUserId(), userId, "comment", comment.getContent());
        }
        return success(Terms.copy(entity, new CommentInfo()));
    }

    @Override
    public ApiResult<Boolean> deleteComments(BatchStatus<Long, Integer> batch) {
        // Deletes only rows whose id is in the batch and whose userId is the caller. The result is
        // true when at least one row went, so a batch of foreign or unknown ids gives false.
        return success(commentMapper.delete(Wrappers.<MomentComment>lambdaQuery().in(MomentComment::getId, Terms.ids(batch))
                .eq(MomentComment::getUserId, currentUserId())) > 0);
    }

    @Override
    public ApiResult<List<ReactionInfo>> updateCommentSupport(BatchStatus<Long, Integer> batch) {
        return success(reactions.toggle(currentUserId(), "comment", "support", batch));
    }

    @Override
    public ApiResult<List<ReactionInfo>> updateCommentOppose(BatchStatus<Long, Integer> batch) {
        return success(reactions.toggle(currentUserId(), "comment", "oppose", batch));
    }
}
