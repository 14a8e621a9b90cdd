package com.aldazo.echo.mould.mapper;

import com.aldazo.echo.mould.entity.Notification;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface NotificationMapper extends BaseMapper<Notification> {
}
