/*
 * Static helpers shared by the services: bean copying, random hex tokens, batch id validation,
 * page size limits, and cursor paging by descending id.
 */
package com.aldazo.echo.service;

import com.aldazo.echo.config.ApiException;
import com.baomidou.mybatisplus.core.conditions.AbstractWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.OrderItem;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.spring.boxes.terms.*;

import java.security.SecureRandom;
import java.util.*;
import java.util.function.Supplier;

import org.springframework.beans.BeanUtils;

public final class Terms {

    /**
     * One SecureRandom is reused for every token.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private Terms() {
    }

    /**
     * Copies readable properties with the same name onto target using Spring BeanUtils, then
     * returns target so the call can be chained.
     */
    public static <T> T copy(Object source, T target) {
        BeanUtils.copyProperties(source, target);
        return target;
    }

    /**
     * Builds a fresh target from the supplier for each row. The returned list is unmodifiable.
     */
    public static <T> List<T> copy(List<?> rows, Supplier<T> type) {
        return rows.stream().map(row -> copy(row, type.get())).toList();
    }

    /**
     * Produces lowercase hex with two characters per byte, so 24 bytes give 48 characters.
     */
    public static String randomHex(int bytes) {
        byte[] data = new byte[bytes];
        RANDOM.nextBytes(data);
        return HexFormat.of().formatHex(data);
    }

    public static <K> List<K> ids(BatchStatus<K, ?> batch) {
        // Null or empty ids fail with a 400 before any update runs.
        ApiException.check(batch.getIds() != null && !batch.getIds().isEmpty(), 400, "ids are required");
        return batch.getIds();
    }

    public static int size(CursorQuery query) {
        Integer size = query == null ? null : query.getSize();
        // A missing size means 20. Other sizes are clamped into 1 to 100, so 0 becomes 1 and 500
        // becomes 100.
        return size == null ? 20 : Math.max(1, Math.min(size, 100));
    }

    /**
     * Always reads page 1 with no count query. The cursor, when present, is the last id already
     * seen, and apply adds "id < cursor" to the caller's own wrapper. For example, cursor 50 with
     * size 20 returns up to 20 rows with id below 50, newest first.
     */
    public static <T> List<T> page(BaseMapper<T> mapper, AbstractWrapper<T, ?, ?> wrapper, CursorQuery query) {
        Long cursor = query == null ? null : query.getCursor();
        Page<T> page = new Page<>(1, size(query), false);
        page.addOrder(OrderItem.desc("id"));
        return mapper.selectPage(page, wrapper.apply(cursor != null, "id < {0}", cursor)).getRecords();
    }
}
