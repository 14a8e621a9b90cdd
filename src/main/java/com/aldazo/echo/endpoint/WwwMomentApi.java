package com.aldazo.echo.endpoint;

import com.spring.boxes.api.ApiResult;
import com.spring.boxes.terms.BatchStatus;
import com.spring.boxes.terms.DataIdQuery;
import com.spring.boxes.terms.media.MomentInfo;
import com.spring.boxes.terms.media.MomentQuery;
import com.spring.boxes.terms.media.ReactionInfo;

import io.swagger.v3.oas.annotations.Operation;

import java.util.List;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 圈子 API
 *
 */
public interface WwwMomentApi {

    /**
     * 查询 Moment 广场可见的公开动态详情
     *
     * @param query 查询命令
     * @return 详情
     */
    @Operation(
            summary = "Get moment details",
            description = "Return details for the specified public moment."
    )
    @PostMapping(value = "/moment/explore/queryById")
    ApiResult<MomentInfo> queryPubMomentInfo(@RequestBody DataIdQuery query);

    /**
     * 分页查询公开可见的动态
     *
     * @param query 查询条件
     * @return 列表
     */
    @Operation(
            summary = "List public moments",
            description = "Return visible moments using cursor pagination."
    )
    @PostMapping(value = "/moment/explore/queryList")
    ApiResult<List<MomentInfo>> queryPubMomentList(@RequestBody MomentQuery query);

    /**
     * 变更动态的喜欢状态
     *
     * @param batch ids
     * @return 更新结果
     */
    @Operation(
            summary = "Update moment support",
            description = "Set the authenticated user's support state for one or more comments. " +
                    "Request status 1 enables and 0 disables it."
    )
    @PostMapping(value = "/moment/support/toggle")
    ApiResult<List<ReactionInfo>> updateMomentSupport(@RequestBody BatchStatus<Long, Integer> batch);

    /**
     * 变更动态的收藏状态
     *
     * @param batch ids
     * @return 更新结果
     */
    @Operation(
            summary = "Update moment collect",
            description = "Set the authenticated user's collect state for one or more comments. " +
                    "Request status 1 enables and 0 disables it."
    )
    @PostMapping(value = "/moment/collect/toggle")
    ApiResult<List<ReactionInfo>> updateMomentCollect(@RequestBody BatchStatus<Long, Integer> batch);

    /**
     * 批量根据 id 查询收藏状态
     *
     * @param batch ids
     * @return 信息
     */
    @Operation(
            summary = "Batch check moment collected status by ids",
            description = "Batch query collect status for multiple moments by id list, return moment info with collect flag."
    )
    @PostMapping(value = "/moment/collect/checkByIds")
    ApiResult<List<MomentInfo>> checkCollectedByIds(@RequestBody BatchStatus<Long, Integer> batch);

    /**
     * 查询收藏的动态详情
     *
     * @param query 查询条件
     * @return 列表
     */
    @Operation(
            summary = "query mine moment collect",
            description = "Return collected moments for the authenticated user, optionally filtered by ids."
    )
    @PostMapping(value = "/moment/collect/queryList")
    ApiResult<List<MomentInfo>> queryMineMomentCollect(@RequestBody MomentQuery query);

    /**
     * 查询我的圈子动态
     *
     * @param query 查询条件
     * @return 列表
     */
    @Operation(
            summary = "List current user's moments",
            description = "Return moments owned by the authenticated user."
    )
    @PostMapping(value = "/moment/mine/queryList")
    ApiResult<List<MomentInfo>> queryMineMomentList(@RequestBody MomentQuery query);

    /**
     * 查询我的圈子详情
     *
     * @param query 查询条件
     * @return 圈子详情
     */
    @Operation(
            summary = "Get moment details",
            description = "Return details for the specified public moment."
    )
    @PostMapping(value = "/moment/mine/queryById")
    ApiResult<MomentInfo> queryMineMomentInfo(@RequestBody DataIdQuery query);

    /**
     * 创建圈子动态
     *
     * @param moment 内容
     * @return 动态信息
     */
    @Operation(
            summary = "Create a moment",
            description = "Create a moment owned by the authenticated user."
    )
    @PostMapping(value = "/moment/mine/create")
    ApiResult<MomentInfo> createMoment(@RequestBody MomentInfo moment);

    /**
     * 更新圈子动态
     *
     * @param moment 内容
     * @return 动态信息
     */
    @Operation(
            summary = "Create a moment",
            description = "Create a moment owned by the authenticated user."
    )
    @PostMapping(value = "/moment/mine/update")
    ApiResult<MomentInfo> updateMoment(@RequestBody MomentInfo moment);

    /**
     * 变更动态的可见状态
     *
     * @param batch ids
     * @return 更新结果
     */
    @Operation(
            summary = "Update moment visibility",
            description = "Update visibility for moments owned by the authenticated user."
    )
    @PostMapping(value = "/moment/mine/visibleByIds")
    ApiResult<Boolean> updateMomentVisible(@RequestBody BatchStatus<Long, Integer> batch);

    /**
     * 删除圈子动态
     *
     * @param batch ids
     * @return 删除成功
     */
    @Operation(
            summary = "Delete moments",
            description = "Soft‑delete moments owned by the authenticated user."
    )
    @PostMapping(value = "/moment/mine/deleteByIds")
    ApiResult<Boolean> deleteMoments(@RequestBody BatchStatus<Long, Integer> batch);
}
