package com.aldazo.echo.endpoint;

import com.spring.boxes.api.ApiResult;
import com.spring.boxes.terms.AccountInfo;
import com.spring.boxes.terms.media.FriendshipInfo;
import com.spring.boxes.terms.media.FriendshipQuery;

import io.swagger.v3.oas.annotations.Operation;

import java.util.List;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 关系中心 API
 *
 */
public interface WwwFriendshipApi {

    /**
     * 处理关系
     *
     * @param info 参数
     * @return rs
     */
    @Operation(
            summary = "create a follow relationship",
            description = "Follow or unfollow the specified user."
    )
    @PostMapping(value = "/friendship/follow")
    ApiResult<FriendshipInfo> updateFriendship(@RequestBody FriendshipInfo info);

    /**
     * 获取是否是关注状态
     *
     * @param info 参数
     * @return 关系
     */
    @Operation(
            summary = "Query a follow relationship",
            description = "Return whether the current user follows the specified user."
    )
    @PostMapping(value = "/friendship/isFollowing")
    ApiResult<FriendshipInfo> queryIsFriendship(@RequestBody FriendshipInfo info);

    /**
     * 获取用户关注列表
     *
     * @param query 查询条件
     * @return 关注的用户列表
     */
    @Operation(
            summary = "List followed users",
            description = "Return users followed by the requested profile."
    )
    @PostMapping(value = "/friendship/following")
    ApiResult<List<AccountInfo>> queryFollowingAccountList(@RequestBody FriendshipQuery query);

    /**
     * 获取用户的粉丝列表
     *
     * @param query 查询条件
     * @return 粉丝列表
     */
    @Operation(
            summary = "List followers",
            description = "Return users following the requested profile."
    )
    @PostMapping(value = "/friendship/followers")
    ApiResult<List<AccountInfo>> queryFollowerAccountList(@RequestBody FriendshipQuery query);

}
