package com.aldazo.echo.endpoint;

import com.spring.boxes.api.ApiResult;
import com.spring.boxes.terms.BatchStatus;
import com.spring.boxes.terms.media.NotificationInfo;
import com.spring.boxes.terms.media.NotificationQuery;

import io.swagger.v3.oas.annotations.Operation;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 通知 API
 *
 */
public interface WwwNotificationApi {

    /**
     * 查询通知列表
     *
     * @param query 查询条件
     * @return 通知列表
     */
    @Operation(
            summary = "List notifications",
            description = "Return notifications owned by the authenticated user using cursor pagination."
    )
    @PostMapping(value = "/notifications/queryList")
    ApiResult<List<NotificationInfo>> queryNotificationList(@RequestBody NotificationQuery query);

    /**
     * 查询未读通知统计
     *
     * @return rs
     */
    @Operation(
            summary = "Count unread notifications",
            description = "Return the number of unread notifications owned by the authenticated user."
    )
    @GetMapping(value = "/notifications/unreadCount")
    ApiResult<Long> queryUnreadNotificationCount();

    /**
     * 批量标记已读
     *
     * @param batch ids
     * @return rs
     */
    @Operation(
            summary = "Mark notifications as read",
            description = "Mark selected notifications as read, or all unread notifications when ids is empty."
    )
    @PostMapping(value = "/notifications/markRead")
    ApiResult<Long> updateNotificationsRead(@RequestBody BatchStatus<Long, Integer> batch);

    /**
     * 删除通知
     *
     * @param batch ids
     * @return rs
     */
    @Operation(
            summary = "Delete notifications",
            description = "Soft‑delete selected notifications owned by the authenticated user."
    )
    @PostMapping(value = "/notifications/deleteByIds")
    ApiResult<Boolean> deleteNotifications(@RequestBody BatchStatus<Long, Integer> batch);
}
