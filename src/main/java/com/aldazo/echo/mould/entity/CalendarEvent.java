package com.aldazo.echo.mould.entity;

import com.baomidou.mybatisplus.annotation.*;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDate;

import lombok.Data;

@Data
@TableName("calendar_event")
@Schema(description = "Market calendar event")
public class CalendarEvent {

    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    @TableField("event_date")
    private LocalDate eventDate;
    @TableField("type")
    private String type;
    @TableField("market")
    private String market;
    @TableField("symbol")
    private String symbol;
    @TableField("title")
    private String title;
}
