/*
 * Reads treaty texts, either one by code or a list optionally filtered by type, copying rows into
 * TreatyInfo through Terms.copy.
 */
package com.aldazo.echo.controller;

import static com.spring.boxes.api.ApiResult.success;
import static org.springframework.util.StringUtils.hasText;

import com.aldazo.echo.config.ApiException;
import com.aldazo.echo.endpoint.WwwTreatyApi;
import com.aldazo.echo.mould.entity.Treaty;
import com.aldazo.echo.mould.mapper.Mappers.*;
import com.aldazo.echo.service.Terms;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.spring.boxes.api.ApiResult;
import com.spring.boxes.terms.apps.*;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.web.bind.annotation.RestController;

@RestController
@RequiredArgsConstructor
public class TreatyController implements WwwTreatyApi {

    private final TreatyMapper treatyMapper;

    @Override
    public ApiResult<TreatyInfo> queryOne(TreatyQuery treatyQuery) {
        // The code lookup expects at most one row; finding none gives 404 through check.
        Treaty treaty = treatyMapper.selectOne(Wrappers.<Treaty>lambdaQuery().eq(Treaty::getCode, treatyQuery.getCode()));
        ApiException.check(treaty != null, 404, "treaty not found");
        return success(Terms.copy(treaty, new TreatyInfo()));
    }

    @Override
    public ApiResult<List<TreatyInfo>> queryList(TreatyQuery treatyQuery) {
        // A blank or null type lists every treaty; otherwise only treaties of that type are
        // returned.
        String type = treatyQuery.getType();
        // No paging is applied, so the whole matching set is returned.
        return success(Terms.copy(treatyMapper.selectList(Wrappers.<Treaty>lambdaQuery().eq(hasText(type), Treaty::getType, type)), TreatyInfo::new));
    }
}
