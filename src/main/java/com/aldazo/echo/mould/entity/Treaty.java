package com.aldazo.echo.mould.entity;

import com.baomidou.mybatisplus.annotation.*;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
@TableName("treaty")
@Schema(description = "Site treaty document")
public class Treaty {

    @TableId(type = IdType.AUTO)
    private Long id;

    @TableField("code")
    private String code;
    @TableField("type")
    private String type;
    @TableField("title")
    private String title;
    @TableField("content")
    private String content;
}
