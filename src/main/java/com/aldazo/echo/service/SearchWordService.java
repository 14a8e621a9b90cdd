/*
 * Records search keywords and reads them back as distinct keywords: either the most searched
 * keywords for a type, or a user's most recent ones. Both reads group rows by keyword and take one
 * page from the start, with the page size from Terms.size.
 */
package com.aldazo.echo.service;

import com.aldazo.echo.mould.entity.SearchWord;
import com.aldazo.echo.mould.mapper.Mappers.*;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.spring.boxes.terms.TypedQuery;

import java.util.*;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class SearchWordService {

    private final SearchWordMapper searchWordMapper;

    /**
     * keyword must not be null, since trim is called on it. userId may be null, as it is for
     * anonymous searches.
     */
    public void record(Long userId, String type, String keyword) {
        SearchWord word = new SearchWord();
        word.setUserId(userId);
        word.setType(type);
        word.setKeyword(keyword.trim());
        searchWordMapper.insert(word);
    }

    public List<String> hottest(String type, TypedQuery query) {
        // Ranks keywords by row count within the type, so "lion" searched twice sorts before
        // "zebra" searched once.
        return keywords(new QueryWrapper<SearchWord>().eq("type", type).orderByDesc("COUNT(*)"), query);
    }

    public List<String> history(long userId, String type, TypedQuery query) {
        // Orders each keyword by its highest row id, so a keyword searched again moves up by its
        // newest row.
        return keywords(new QueryWrapper<SearchWord>().eq("user_id", userId).eq("type", type).orderByDesc("MAX(id)"), query);
    }

    private List<String> keywords(QueryWrapper<SearchWord> wrapper, TypedQuery query) {
        // The false flag skips the COUNT query. The page always starts at 1, so there is no cursor
        // for keywords.
        Page<Map<String, Object>> page = new Page<>(1, Terms.size(query), false);
        // Selecting only keyword with GROUP BY makes each keyword appear once. String.valueOf
        // turns a null keyword into the text "null".
        return searchWordMapper.selectMapsPage(page, wrapper.select("keyword").groupBy("keyword")).getRecords()
                .stream().map(row -> String.valueOf(row.get("keyword"))).toList();
    }
}
