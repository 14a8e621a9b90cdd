package com.aldazo.echo.mould.mapper;

import com.aldazo.echo.mould.entity.MintOrder;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface MintOrderMapper extends BaseMapper<MintOrder> {
}
