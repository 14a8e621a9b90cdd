package com.aldazo.echo.mould.entity;

import com.baomidou.mybatisplus.annotation.*;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("apps")
@Schema(description = "Developer application")
public class Apps {

    @TableId(type = IdType.AUTO)
    private Long id;

    @TableField("user_id")
    private Long userId;
    @TableField("name")
    private String name;
    @TableField("app_key")
    private String appKey;
    @TableField("app_secret")
    private String appSecret;
    @TableField("redirect_uri")
    private String redirectUri;
    @TableField("status")
    private String status;
    @TableField("introduce")
    private String introduce;
    @TableLogic
    @TableField("deleted")
    private Integer deleted;
    @TableField(value = "created_at", fill = FieldFill.INSERT)
    private LocalDateTime createdAt;
    @TableField(value = "updated_at", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updatedAt;
}
