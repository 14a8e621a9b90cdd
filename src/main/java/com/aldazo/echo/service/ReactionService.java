/*
 * Stores per-user reactions, such as supports and collects, against typed targets and reports
 * totals. toggle sets each listed target's reaction on or off for one user, reusing that user's
 * existing row when there is one. It then counts how many users currently have the reaction on.
 * targetIds lists which targets a user has switched on; MomentService uses it to build
 * collections.
 */
package com.aldazo.echo.service;

import com.aldazo.echo.mould.entity.Reaction;
import com.aldazo.echo.mould.mapper.Mappers.*;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.spring.boxes.terms.BatchStatus;
import com.spring.boxes.terms.media.ReactionInfo;

import java.util.*;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class ReactionService {

    private final ReactionMapper reactionMapper;

    public List<ReactionInfo> toggle(long userId, String targetType, String kind, BatchStatus<Long, Integer> batch) {
        // Status 1 turns the reaction on; any other value, null included, turns it off.
        int status = Integer.valueOf(1).equals(batch.getStatus()) ? 1 : 0;
        List<ReactionInfo> result = new ArrayList<>();
        for (Long id : Terms.ids(batch)) {
            // The shared target filter plus the user id identifies this caller's row for the
            // target.
            Reaction reaction = reactionMapper.selectOne(of(targetType, kind, id).eq(Reaction::getUserId, userId));
            if (reaction == null) {
                reaction = new Reaction();
                reaction.setUserId(userId);
                reaction.setTargetType(targetType);
                reaction.setTargetId(id);
                reaction.setKind(kind);
            }
            reaction.setStatus(status);
            // insertOrUpdate inserts a new reaction that has no id yet, and updates the existing
            // row on a repeat toggle.
            reactionMapper.insertOrUpdate(reaction);
            // Counts every user with status 1 on this target after this write. For example, two
            // users supporting one moment gives 2.
            result.add(new ReactionInfo(id, status, reactionMapper.selectCount(of(targetType, kind, id).eq(Reaction::getStatus, 1))));
        }
        return result;
    }

    /**
     * Returns only active reactions with status 1. A null or empty ids list means no filter on
     * target ids.
     */
    public List<Long> targetIds(long userId, String targetType, String kind, List<Long> ids) {
        return reactionMapper.selectList(Wrappers.<Reaction>lambdaQuery().eq(Reaction::getUserId, userId)
                        .eq(Reaction::getTargetType, targetType).eq(Reaction::getKind, kind).eq(Reaction::getStatus, 1)
                        .in(ids != null && !ids.isEmpty(), Reaction::getTargetId, ids)).stream().map(Reaction::getTargetId).toList();
    }

    /**
     * Filters by target only. It is shared by the per-user lookup and the count across all users.
     */
    private static LambdaQueryWrapper<Reaction> of(String targetType, String kind, Long id) {
        return Wrappers.<Reaction>lambdaQuery().eq(Reaction::getTargetType, targetType).eq(Reaction::getKind, kind).eq(Reaction::getTargetId, id);
    }
}
