package com.aldazo.echo.mould.mapper;

import com.aldazo.echo.mould.entity.Treaty;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface TreatyMapper extends BaseMapper<Treaty> {
}
