package com.aldazo.echo.mould.mapper;

import com.aldazo.echo.mould.entity.Goods;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface GoodsMapper extends BaseMapper<Goods> {
}
