package com.aldazo.echo.mould.entity;

import com.baomidou.mybatisplus.annotation.*;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("subscribe")
@Schema(description = "Email or phone subscription")
public class Subscribe {

    @TableId(type = IdType.AUTO)
    private Long id;

    @TableField("type")
    private String type;
    @TableField("contact")
    private String contact;
    @TableField(value = "created_at", fill = FieldFill.INSERT)
    private LocalDateTime createdAt;
}
