package com.aldazo.echo.mould.mapper;

import com.aldazo.echo.mould.entity.AgentThread;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface AgentThreadMapper extends BaseMapper<AgentThread> {
}
