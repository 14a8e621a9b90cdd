/*
 * Row for a user's chat thread, with owner, public threadId, title and deleted marker; createdAt
 * is marked for fill on insert.
 */
package com.aldazo.echo.mould.entity;

import com.baomidou.mybatisplus.annotation.*;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class AgentThread {
    private Long id, userId;
    private String threadId, title;
    private Integer deleted;
    @TableField(fill = FieldFill.INSERT)
    private LocalDateTime createdAt;
}
