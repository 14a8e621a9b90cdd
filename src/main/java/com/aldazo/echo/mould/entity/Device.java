package com.aldazo.echo.mould.entity;

import com.baomidou.mybatisplus.annotation.*;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("account_device")
@Schema(description = "Signed-in device and its token")
public class Device {

    @TableId(type = IdType.AUTO)
    private Long id;

    @TableField("user_id")
    private Long userId;
    @TableField("token")
    private String token;
    @TableField("agent")
    private String agent;
    @TableField("ip")
    private String ip;
    @TableField("expired_at")
    private LocalDateTime expiredAt;
    @TableField(value = "created_at", fill = FieldFill.INSERT)
    private LocalDateTime createdAt;
}
