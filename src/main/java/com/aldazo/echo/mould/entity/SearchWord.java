/*
 * Maps one recorded search: who searched, under which type, and the trimmed keyword.
 * SearchWordService groups these rows by keyword.
 */
package com.aldazo.echo.mould.entity;

import com.baomidou.mybatisplus.annotation.*;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class SearchWord {
    private Long id, userId;
    private String type, keyword;
    @TableField(fill = FieldFill.INSERT)
    private LocalDateTime createdAt;
}
