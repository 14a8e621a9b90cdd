package com.aldazo.echo.endpoint;

import com.spring.boxes.api.ApiResult;
import com.spring.boxes.terms.TypedQuery;

import io.swagger.v3.oas.annotations.Operation;

import java.util.List;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 搜索 API
 *
 */
public interface WwwSearchApi {

    /**
     * 查询热门搜索关键词
     *
     * @param query 查询参数
     * @return 关键词列表
     */
    @Operation(
            summary = "List suggested insight keywords",
            description = "Returns popular keywords for the public Insight search experience."
    )
    @PostMapping(value = "/search/words/hottest")
    ApiResult<List<String>> queryHottestKeywords(@RequestBody TypedQuery query);

    /**
     * 查询搜索历史
     *
     * @param query 查询参数
     * @return 搜索历史
     */
    @Operation(
            summary = "List suggested insight keywords",
            description = "Returns popular keywords for the public Insight search experience."
    )
    @PostMapping(value = "/search/words/history")
    ApiResult<List<String>> queryHistoryKeywords(@RequestBody TypedQuery query);

    /**
     * 查询
     *
     * @param query query
     * @return rs
     */
    @Operation(
            summary = "Search explore content",
            description = "Search public moments and user profiles by keyword."
    )
    @PostMapping(value = "/search/typed/queryList")
    ApiResult<?> queryExploreSearch(@RequestBody TypedQuery query);

}
