/*
 * Lists, counts, marks read and deletes the caller's notifications. Every query starts from own(),
 * which filters by currentUserId. Status 0 means unread and 1 means read.
 */
package com.aldazo.echo.controller;

import static com.aldazo.echo.service.AccountService.currentUserId;
import static com.spring.boxes.api.ApiResult.success;

import com.aldazo.echo.endpoint.WwwNotificationApi;
import com.aldazo.echo.mould.entity.Notification;
import com.aldazo.echo.mould.mapper.Mappers.*;
import com.aldazo.echo.service.Terms;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.spring.boxes.api.ApiResult;
import com.spring.boxes.terms.BatchStatus;
import com.spring.boxes.terms.media.*;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.web.bind.annotation.RestController;

@RestController
@RequiredArgsConstructor
public class NotificationController implements WwwNotificationApi {

    private final NotificationMapper notificationMapper;

    @Override
    public ApiResult<List<NotificationInfo>> queryNotificationList(NotificationQuery query) {
        // The status filter is applied only when the query carries one; otherwise all of the
        // caller's notifications are paged.
        return success(Terms.copy(Terms.page(notificationMapper, own().eq(query.getStatus() != null, Notification::getStatus, query.getStatus()), query), NotificationInfo::new));
    }

    @Override
    public ApiResult<Long> queryUnreadNotificationCount() {
        return success(notificationMapper.selectCount(own().eq(Notification::getStatus, 0)));
    }

    @Override
    public ApiResult<Long> updateNotificationsRead(BatchStatus<Long, Integer> batch) {
        List<Long> ids = batch.getIds();
        Notification read = new Notification();
        read.setStatus(1);
        // Only unread rows change. A null or empty id list drops the id filter, so the call then
        // marks every unread notification of the caller as read. The returned number is the count
        // of rows updated.
        return success((long) notificationMapper.update(read, own().eq(Notification::getStatus, 0).in(ids != null && !ids.isEmpty(), Notification::getId, ids)));
    }

    @Override
    public ApiResult<Boolean> deleteNotifications(BatchStatus<Long, Integer> batch) {
        // True when at least one of the caller's listed notifications was deleted.
        return success(notificationMapper.delete(own().in(Notification::getId, Terms.ids(batch))) > 0);
    }

    private LambdaQueryWrapper<Notification> own() {
        return Wrappers.<Notification>lambdaQuery().eq(Notification::getUserId, currentUserId());
    }
}
