/*
 * Pairs a userId with a provider and a uuid; createdAt is marked for fill on insert.
 */
package com.aldazo.echo.mould.entity;

import com.baomidou.mybatisplus.annotation.*;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class AccountUnion {
    private Long id, userId;
    private String provider, uuid;
    @TableField(fill = FieldFill.INSERT)
    private LocalDateTime createdAt;
}
