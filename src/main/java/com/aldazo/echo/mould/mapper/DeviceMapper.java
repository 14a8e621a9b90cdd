package com.aldazo.echo.mould.mapper;

import com.aldazo.echo.mould.entity.Device;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface DeviceMapper extends BaseMapper<Device> {
}
