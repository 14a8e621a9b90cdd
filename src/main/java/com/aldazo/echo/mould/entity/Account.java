package com.aldazo.echo.mould.entity;

import com.baomidou.mybatisplus.annotation.*;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("account")
@Schema(description = "Local account")
public class Account {

    @TableId(type = IdType.AUTO)
    private Long id;

    @TableField("username")
    private String username;
    @TableField("password")
    private String password;
    @TableField("nickname")
    private String nickname;
    @TableField("avatar")
    private String avatar;
    @TableField("email")
    private String email;
    @TableField("phone")
    private String phone;
    @TableField("location")
    private String location;
    @TableField("links")
    private String links;
    @TableField("introduce")
    private String introduce;
    @TableField("status")
    private String status;
    @TableLogic
    @TableField("deleted")
    private Integer deleted;
    @TableField(value = "created_at", fill = FieldFill.INSERT)
    private LocalDateTime createdAt;
    @TableField(value = "updated_at", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updatedAt;
}
