package com.aldazo.echo.mould.entity;

import com.baomidou.mybatisplus.annotation.*;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("agent_thread")
@Schema(description = "Insight conversation thread")
public class AgentThread {

    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    @TableField("thread_id")
    private String threadId;
    @TableField("user_id")
    private Long userId;
    @TableField("title")
    private String title;
    @TableLogic
    @TableField("deleted")
    private Integer deleted;
    @TableField(value = "created_at", fill = FieldFill.INSERT)
    private LocalDateTime createdAt;
}
