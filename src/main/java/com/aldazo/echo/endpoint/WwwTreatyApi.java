/*
 * Declares two read routes mapped to POST that take the same TreatyQuery body. queryOne returns a
 * single TreatyInfo and queryList a list, so one query type serves both lookups. Neither body is
 * validated, so absent criteria reach the methods unchecked.
 */
package com.aldazo.echo.endpoint;

import com.spring.boxes.api.ApiResult;
import com.spring.boxes.terms.apps.TreatyInfo;
import com.spring.boxes.terms.apps.TreatyQuery;

import io.swagger.v3.oas.annotations.Operation;

import java.util.List;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

public interface WwwTreatyApi {

    @Operation(summary = "Query single site treaty", description = "Query a single site‑internal agreement document by treaty code identifier.")
    @PostMapping("/treaty/queryOne")
    ApiResult<TreatyInfo> queryOne(@RequestBody TreatyQuery treatyQuery);

    @Operation(summary = "Query site treaty list", description = "Query a list of site‑internal agreement documents filtered by the supplied criteria.")
    @PostMapping("/treaty/queryList")
    ApiResult<List<TreatyInfo>> queryList(@RequestBody TreatyQuery treatyQuery);
}
