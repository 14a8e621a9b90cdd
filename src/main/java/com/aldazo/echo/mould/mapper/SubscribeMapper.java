package com.aldazo.echo.mould.mapper;

import com.aldazo.echo.mould.entity.Subscribe;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface SubscribeMapper extends BaseMapper<Subscribe> {
}
