package com.aldazo.echo.endpoint;

import com.spring.boxes.api.ApiResult;
import com.spring.boxes.terms.BatchStatus;
import com.spring.boxes.terms.media.CommentInfo;
import com.spring.boxes.terms.media.CommentQuery;
import com.spring.boxes.terms.media.ReactionInfo;

import io.swagger.v3.oas.annotations.Operation;

import java.util.List;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 通用评论接口
 *
 */
public interface WwwCommentApi {

    /**
     * 查询评论列表
     *
     * @param query 查询条件
     * @return 评论列表
     */
    @Operation(
            summary = "List moment comments",
            description = "Return active comments using cursor pagination."
    )
    @PostMapping(value = "/comment/queryList")
    ApiResult<List<CommentInfo>> queryCommentList(@RequestBody CommentQuery query);

    /**
     * 创建评论
     *
     * @param comment 评论信息
     * @return 评论信息
     */
    @Operation(
            summary = "Create a comment",
            description = "Create a comment owned by the authenticated user."
    )
    @PostMapping(value = "/comment/create")
    ApiResult<CommentInfo> createComment(@RequestBody CommentInfo comment);

    /**
     * 删除评论
     *
     * @param batch ids
     * @return 删除成功
     */
    @Operation(
            summary = "Delete comments",
            description = "Soft‑delete comments owned by the authenticated user."
    )
    @PostMapping(value = "/comment/deleteByIds")
    ApiResult<Boolean> deleteComments(@RequestBody BatchStatus<Long, Integer> batch);

    /**
     * 变更评论的喜欢状态
     *
     * @param batch ids
     * @return 更新结果
     */
    @Operation(
            summary = "Update comment support",
            description = "Set the authenticated user's support state for one or more comments. " +
                    "Request status 1 enables and 0 disables it."
    )
    @PostMapping(value = "/comment/support/toggle")
    ApiResult<List<ReactionInfo>> updateCommentSupport(@RequestBody BatchStatus<Long, Integer> batch);

    /**
     * 变更评论的不喜欢状态
     *
     * @param batch ids
     * @return 更新结果
     */
    @Operation(
            summary = "Update comment oppose",
            description = "Set the authenticated user's oppose state for one or more comments. " +
                    "Request status 1 enables and 0 disables it."
    )
    @PostMapping(value = "/comment/oppose/toggle")
    ApiResult<List<ReactionInfo>> updateCommentOppose(@RequestBody BatchStatus<Long, Integer> batch);
}
