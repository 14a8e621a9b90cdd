package com.aldazo.echo.mould.entity;

import com.baomidou.mybatisplus.annotation.*;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("moment_comment")
@Schema(description = "Comment on a moment")
public class MomentComment {

    @TableId(type = IdType.AUTO)
    private Long id;

    @TableField("moment_id")
    private Long momentId;
    @TableField("user_id")
    private Long userId;
    @TableField("content")
    private String content;
    @TableLogic
    @TableField("deleted")
    private Integer deleted;
    @TableField(value = "created_at", fill = FieldFill.INSERT)
    private LocalDateTime createdAt;
}
