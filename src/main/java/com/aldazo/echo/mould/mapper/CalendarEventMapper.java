package com.aldazo.echo.mould.mapper;

import com.aldazo.echo.mould.entity.CalendarEvent;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface CalendarEventMapper extends BaseMapper<CalendarEvent> {
}
