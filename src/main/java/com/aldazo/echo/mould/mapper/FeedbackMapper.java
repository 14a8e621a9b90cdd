package com.aldazo.echo.mould.mapper;

import com.aldazo.echo.mould.entity.Feedback;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface FeedbackMapper extends BaseMapper<Feedback> {
}
