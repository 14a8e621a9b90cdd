/*
 * Maps one post row. The channel column separates kinds of posts, and MomentService shows a post
 * publicly only while visible is 1. Its timestamps are marked for auto-fill.
 */
package com.aldazo.echo.mould.entity;

import com.baomidou.mybatisplus.annotation.*;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class Moment {
    private Long id, userId;
    private String channel, title, content;
    private Integer visible, deleted;
    @TableField(fill = FieldFill.INSERT)
    private LocalDateTime createdAt;
    @TableField(fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updatedAt;
}
