package com.aldazo.echo.mould.mapper;

import com.aldazo.echo.mould.entity.ShopOrder;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface ShopOrderMapper extends BaseMapper<ShopOrder> {
}
