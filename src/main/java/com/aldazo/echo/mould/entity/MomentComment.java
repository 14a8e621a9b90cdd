/*
 * Maps one comment on a moment, keyed by momentId and the author's userId. createdAt is marked for
 * auto-fill on insert.
 */
package com.aldazo.echo.mould.entity;

import com.baomidou.mybatisplus.annotation.*;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class MomentComment {
    private Long id, momentId, userId;
    private String content;
    private Integer deleted;
    @TableField(fill = FieldFill.INSERT)
    private LocalDateTime createdAt;
}
