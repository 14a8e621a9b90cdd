/*
 * Row shape for a user account with profile fields and a deleted marker; createdAt is marked for
 * fill on insert, and updatedAt on insert and update.
 */
package com.aldazo.echo.mould.entity;

import com.baomidou.mybatisplus.annotation.*;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class Account {
    private Long id;
    private String username, password, nickname, avatar, email, phone, location, links, introduce, status;
    private Integer deleted;
    @TableField(fill = FieldFill.INSERT)
    private LocalDateTime createdAt;
    @TableField(fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updatedAt;
}
