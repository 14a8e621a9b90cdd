/*
 * Holds one registered app row with its owner, key pair, redirect URI and status. createdAt is
 * marked for auto-fill on insert, and updatedAt on both insert and update.
 */
package com.aldazo.echo.mould.entity;

import com.baomidou.mybatisplus.annotation.*;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class Apps {
    private Long id, userId;
    private String name, appKey, appSecret, redirectUri, status, introduce;
    private Integer deleted;
    @TableField(fill = FieldFill.INSERT)
    private LocalDateTime createdAt;
    @TableField(fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updatedAt;
}
