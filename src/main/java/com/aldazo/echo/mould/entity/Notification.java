/*
 * Maps one message from senderId to userId, with a type, text and numeric status.
 * NotificationService inserts these rows.
 */
package com.aldazo.echo.mould.entity;

import com.baomidou.mybatisplus.annotation.*;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class Notification {
    private Long id, userId, senderId;
    private String type, content;
    private Integer status, deleted;
    @TableField(fill = FieldFill.INSERT)
    private LocalDateTime createdAt;
}
