package com.aldazo.echo.mould.mapper;

import com.aldazo.echo.mould.entity.Account;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface AccountMapper extends BaseMapper<Account> {
}
