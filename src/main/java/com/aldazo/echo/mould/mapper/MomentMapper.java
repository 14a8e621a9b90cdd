package com.aldazo.echo.mould.mapper;

import com.aldazo.echo.mould.entity.Moment;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface MomentMapper extends BaseMapper<Moment> {
}
