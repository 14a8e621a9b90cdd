package com.aldazo.echo.mould.mapper;

import com.aldazo.echo.mould.entity.Apps;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface AppsMapper extends BaseMapper<Apps> {
}
