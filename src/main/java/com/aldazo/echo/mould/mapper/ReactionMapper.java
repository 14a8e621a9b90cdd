package com.aldazo.echo.mould.mapper;

import com.aldazo.echo.mould.entity.Reaction;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface ReactionMapper extends BaseMapper<Reaction> {
}
