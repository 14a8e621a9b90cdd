/*
 * Writes one notification row per call, from sender to recipient. Status and deleted are left
 * unset, and the method does nothing beyond the insert.
 */
package com.aldazo.echo.service;

import com.aldazo.echo.mould.entity.Notification;
import com.aldazo.echo.mould.mapper.Mappers.*;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class NotificationService {

    private final NotificationMapper notificationMapper;

    public void notify(long userId, long senderId, String type, String content) {
        Notification notification = new Notification();
        notification.setUserId(userId);
        notification.setSenderId(senderId);
        notification.setType(type);
        notification.setContent(content);
        // createdAt is marked for insert auto-fill, so only the four fields above are set here.
        notificationMapper.insert(notification);
    }
}
