/*
 * Provides keyword suggestions and explore search over two kinds, accounts and moments. type()
 * folds the query's type into one of these two, so keywords are stored and searched only under
 * those kinds. Each search records its keyword before running.
 */
package com.aldazo.echo.controller;

import static com.aldazo.echo.config.ApiException.check;
import static com.aldazo.echo.service.AccountService.*;
import static com.spring.boxes.api.ApiResult.success;
import static org.springframework.util.StringUtils.hasText;

import com.aldazo.echo.endpoint.WwwSearchApi;
import com.aldazo.echo.mould.entity.Account;
import com.aldazo.echo.mould.mapper.Mappers.*;
import com.aldazo.echo.service.*;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.spring.boxes.api.ApiResult;
import com.spring.boxes.terms.TypedQuery;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.web.bind.annotation.RestController;

@RestController
@RequiredArgsConstructor
public class SearchController implements WwwSearchApi {

    private final SearchWordService searchWords;
    private final MomentService moments;
    private final AccountService accounts;
    private final AccountMapper accountMapper;

    @Override
    public ApiResult<List<String>> queryHottestKeywords(TypedQuery query) {
        return success(searchWords.hottest(type(query), query));
    }

    @Override
    public ApiResult<List<String>> queryHistoryKeywords(TypedQuery query) {
        return success(searchWords.history(currentUserId(), type(query), query));
    }

    @Override
    public ApiResult<?> queryExploreSearch(TypedQuery query) {
        String keyword = query.getKeyword();
        check(hasText(keyword), 400, "keyword is required");
        // Recorded before the search runs, with a null user id for anonymous callers.
        searchWords.record(currentUserIdOrNull(), type(query), keyword);
        if ("account".equals(type(query))) {
            // Matches the keyword anywhere in the username or the nickname, and passes each
            // account through accounts.info with false before returning it.
            return success(Terms.page(accountMapper, Wrappers.<Account>lambdaQuery().like(Account::getUsername, keyword).or()
                    .like(Account::getNickname, keyword), query).stream().map(a -> accounts.info(a, false)).toList());
        }
        // Moment search covers only the public "moment" channel.
        return success(moments.page(moments.visible("moment", keyword), query));
    }

    private static String type(TypedQuery query) {
        // Anything other than "account", null included, is treated as "moment".
        return "account".equals(query.getType()) ? "account" : "moment";
    }
}
