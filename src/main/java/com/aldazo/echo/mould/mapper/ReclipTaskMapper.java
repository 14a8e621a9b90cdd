package com.aldazo.echo.mould.mapper;

import com.aldazo.echo.mould.entity.ReclipTask;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface ReclipTaskMapper extends BaseMapper<ReclipTask> {
}
