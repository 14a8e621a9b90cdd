/*
 * Maps a row of the account_device table. Each row holds one issued sign-in token with its owner,
 * client agent and IP, and the time it expires.
 */
package com.aldazo.echo.mould.entity;

import com.baomidou.mybatisplus.annotation.*;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("account_device")
public class Device {
    private Long id, userId;
    private String token, agent, ip;
    private LocalDateTime expiredAt;
    @TableField(fill = FieldFill.INSERT)
    private LocalDateTime createdAt;
}
