package com.aldazo.echo.mould.mapper;

import com.aldazo.echo.mould.entity.Friendship;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface FriendshipMapper extends BaseMapper<Friendship> {
}
