/*
 * Manages one-way follow records between the caller and another account, and lists followings and
 * followers. A row is keyed by the pair (userId, targetId), with status 1 while following and 0
 * otherwise. updateFriendship reuses an existing row found by find, so repeated calls change one
 * row. The list methods page accounts through a subquery on that table.
 */
package com.aldazo.echo.controller;

import static com.aldazo.echo.config.ApiException.check;
import static com.aldazo.echo.service.AccountService.currentUserId;
import static com.spring.boxes.api.ApiResult.success;

import com.aldazo.echo.endpoint.WwwFriendshipApi;
import com.aldazo.echo.mould.entity.*;
import com.aldazo.echo.mould.mapper.Mappers.*;
import com.aldazo.echo.service.*;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.spring.boxes.api.ApiResult;
import com.spring.boxes.terms.AccountInfo;
import com.spring.boxes.terms.media.*;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.web.bind.annotation.RestController;

@RestController
@RequiredArgsConstructor
public class FriendshipController implements WwwFriendshipApi {

    private final FriendshipMapper friendshipMapper;
    private final AccountMapper accountMapper;
    private final AccountService accounts;
    private final NotificationService notifications;

    @Override
    public ApiResult<FriendshipInfo> updateFriendship(FriendshipInfo info) {
        long userId = currentUserId();
        // Rejects a missing target and following oneself before anything is read.
        check(info.getUserId() != null && info.getUserId() != userId, 400, "cannot follow oneself");
        accounts.get(info.getUserId());
        Friendship friendship = find(userId, info.getUserId());
        if (friendship == null) {
            friendship = new Friendship();
            friendship.setUserId(userId);
            friendship.setTargetId(info.getUserId());
        }
        // Any status other than 1, null included, is stored as 0; for example 2 becomes an
        // unfollow.
        int status = Integer.valueOf(1).equals(info.getStatus()) ? 1 : 0;
        // Notifies only on a change into following. A new row has null status and an unfollowed
        // row has 0, so repeating a follow sends no second notice.
        if (status == 1 && !Integer.valueOf(1).equals(friendship.getStatus())) {
            notifications.notify(info.getUserId(), userId, "follow", "started following you");
        }
        friendship.setStatus(status);
        friendshipMapper.insertOrUpdate(friendship);
        return success(new FriendshipInfo(info.getUserId(), status, status == 1));
    }

    @Override
    public ApiResult<FriendshipInfo> queryIsFriendship(FriendshipInfo info) {
        Friendship friendship = find(currentUserId(), info.getUserId());
        // No row means not following, and it is reported as status 0.
        int status = friendship == null ? 0 : friendship.getStatus();
        return success(new FriendshipInfo(info.getUserId(), status, status == 1));
    }

    @Override
    public ApiResult<List<AccountInfo>> queryFollowingAccountList(FriendshipQuery query) {
        return success(profiles("id IN (SELECT target_id FROM friendship WHERE user_id = {0} AND status = 1)", query));
    }

    @Override
    public ApiResult<List<AccountInfo>> queryFollowerAccountList(FriendshipQuery query) {
        return success(profiles("id IN (SELECT user_id FROM friendship WHERE target_id = {0} AND status = 1)", query));
    }

    private List<AccountInfo> profiles(String related, FriendshipQuery query) {
        // Without a userId in the query the lists are for the caller; with one, any account's
        // followings or followers can be read.
        long userId = query.getUserId() != null ? query.getUserId() : currentUserId();
        // The {0} in the subquery is bound by apply as a parameter, not pasted into the SQL text.
        return Terms.page(accountMapper, Wrappers.<Account>lambdaQuery().apply(related, userId), query).stream().map(a -> accounts.info(a, false)).toList();
    }

    private Friendship find(long userId, Long targetId) {
        return friendshipMapper.selectOne(Wrappers.<Friendship>lambdaQuery().eq(Friendship::getUserId, userId).eq(Friendship::getTargetId, targetId));
    }
}
