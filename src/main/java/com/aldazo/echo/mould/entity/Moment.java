package com.aldazo.echo.mould.entity;

import com.baomidou.mybatisplus.annotation.*;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("moment")
@Schema(description = "Moment or insight report")
public class Moment {

    @TableId(type = IdType.AUTO)
    private Long id;

    @TableField("user_id")
    private Long userId;
    @TableField("channel")
    private String channel;
    @TableField("title")
    private String title;
    @TableField("content")
    private String content;
    @TableField("visible")
    private Integer visible;
    @TableLogic
    @TableField("deleted")
    private Integer deleted;
    @TableField(value = "created_at", fill = FieldFill.INSERT)
    private LocalDateTime createdAt;
    @TableField(value = "updated_at", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updatedAt;
}
