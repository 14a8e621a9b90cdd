package com.aldazo.echo.mould.mapper;

import com.aldazo.echo.mould.entity.MomentComment;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface MomentCommentMapper extends BaseMapper<MomentComment> {
}
