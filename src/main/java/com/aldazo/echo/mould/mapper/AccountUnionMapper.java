package com.aldazo.echo.mould.mapper;

import com.aldazo.echo.mould.entity.AccountUnion;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface AccountUnionMapper extends BaseMapper<AccountUnion> {
}
