package com.aldazo.echo.mould.entity;

import com.baomidou.mybatisplus.annotation.*;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("notification")
@Schema(description = "User notification")
public class Notification {

    @TableId(type = IdType.AUTO)
    private Long id;

    @TableField("user_id")
    private Long userId;
    @TableField("sender_id")
    private Long senderId;
    @TableField("type")
    private String type;
    @TableField("content")
    private String content;
    @TableField("status")
    private Integer status;
    @TableLogic
    @TableField("deleted")
    private Integer deleted;
    @TableField(value = "created_at", fill = FieldFill.INSERT)
    private LocalDateTime createdAt;
}
