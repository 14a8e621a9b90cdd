/*
 * Builds MyBatis-Plus query wrappers over moments and runs them through the shared Terms cursor
 * paging, returning MomentInfo copies. visible and own produce the two starting filters: publicly
 * visible moments, or the caller's own moments. The other methods narrow these filters by channel
 * and id. collected first asks ReactionService which moments the caller marked with the collect
 * reaction, then pages the moments among those ids.
 */
package com.aldazo.echo.service;

import static com.aldazo.echo.config.ApiException.check;
import static com.aldazo.echo.service.AccountService.currentUserId;
import static org.springframework.util.StringUtils.hasText;

import com.aldazo.echo.mould.entity.Moment;
import com.aldazo.echo.mould.mapper.Mappers.*;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.spring.boxes.terms.*;
import com.spring.boxes.terms.media.*;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class MomentService {

    private final MomentMapper momentMapper;
    private final ReactionService reactions;

    /**
     * Public view: the channel must match and visible must be 1. When keyword has text, it must
     * appear in the title or the content. The and(...) wraps the two likes in parentheses so that
     * the or cannot escape the channel and visibility filters.
     */
    public LambdaQueryWrapper<Moment> visible(String channel, String keyword) {
        return Wrappers.<Moment>lambdaQuery().eq(Moment::getChannel, channel).eq(Moment::getVisible, 1)
                .and(hasText(keyword), w -> w.like(Moment::getTitle, keyword).or().like(Moment::getContent, keyword));
    }

    /**
     * Scopes the query to the signed-in user. It calls currentUserId, so an anonymous caller gets
     * a 401 before any query runs.
     */
    public LambdaQueryWrapper<Moment> own() {
        return Wrappers.<Moment>lambdaQuery().eq(Moment::getUserId, currentUserId());
    }

    /**
     * Pages by descending id, with the page size from Terms.size, and copies each row into a new
     * MomentInfo.
     */
    public List<MomentInfo> page(LambdaQueryWrapper<Moment> wrapper, CursorQuery query) {
        return Terms.copy(Terms.page(momentMapper, wrapper, query), MomentInfo::new);
    }

    /**
     * Adds the id condition to the given wrapper, which is changed in place, so visibility or
     * ownership still applies. A moment that is hidden or owned by someone else gives the same 404
     * as a missing one.
     */
    public MomentInfo one(LambdaQueryWrapper<Moment> wrapper, Long id) {
        Moment moment = momentMapper.selectOne(wrapper.eq(Moment::getId, id));
        check(moment != null, 404, "moment not found");
        return Terms.copy(moment, new MomentInfo());
    }

    public List<MomentInfo> mine(String channel, MomentQuery query) {
        return page(own().eq(Moment::getChannel, channel), query);
    }

    public List<MomentInfo> collected(String channel, MomentQuery query) {
        // query.getIds() narrows which collected ids come back. When it is null or empty, all of
        // the caller's collected moments are considered.
        List<Long> ids = reactions.targetIds(currentUserId(), "moment", "collect", query.getIds());
        // Skips the query when nothing is collected and returns an empty list.
        List<MomentInfo> infos = ids.isEmpty() ? List.of() : page(Wrappers.<Moment>lambdaQuery().eq(Moment::getChannel, channel).in(Moment::getId, ids), query);
        // Every returned moment is collected by the caller, so the flag is set without another
        // lookup.
        infos.forEach(m -> m.setCollected(true));
        return infos;
    }

    /**
     * Status 1 shows the moments; any other value, null included, hides them, so status 2 sets
     * visible to 0. Only the caller's moments in this channel change. Terms.ids rejects an empty
     * id list with a 400, and false means no listed id matched. Only visible is set on the update
     * entity, so MyBatis-Plus leaves the other columns unchanged, since it skips null fields by
     * default.
     */
    public boolean visibility(String channel, BatchStatus<Long, Integer> batch) {
        Moment visible = new Moment();
        visible.setVisible(Integer.valueOf(1).equals(batch.getStatus()) ? 1 : 0);
        return momentMapper.update(visible, own().eq(Moment::getChannel, channel).in(Moment::getId, Terms.ids(batch))) > 0;
    }
}
