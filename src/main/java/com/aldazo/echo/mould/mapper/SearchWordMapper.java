package com.aldazo.echo.mould.mapper;

import com.aldazo.echo.mould.entity.SearchWord;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface SearchWordMapper extends BaseMapper<SearchWord> {
}
