/*
 * Maps one subscription contact with its type. createdAt is marked for auto-fill on insert.
 */
package com.aldazo.echo.mould.entity;

import com.baomidou.mybatisplus.annotation.*;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class Subscribe {
    private Long id;
    private String type, contact;
    @TableField(fill = FieldFill.INSERT)
    private LocalDateTime createdAt;
}
