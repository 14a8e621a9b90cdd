/*
 * Maps one friendship row that links userId to targetId with a numeric status. createdAt and
 * updatedAt are marked for insert and update auto-fill.
 */
package com.aldazo.echo.mould.entity;

import com.baomidou.mybatisplus.annotation.*;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class Friendship {
    private Long id, userId, targetId;
    private Integer status;
    @TableField(fill = FieldFill.INSERT)
    private LocalDateTime createdAt;
    @TableField(fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updatedAt;
}
