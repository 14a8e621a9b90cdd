/*
 * Serves the general "moment" channel: public reads through MomentService.visible, the caller's
 * posts through MomentService.own, and support and collect reactions. It also creates, updates,
 * changes visibility of and deletes posts. Create and update share save, which checks the content
 * and writes with insertOrUpdate.
 */
package com.aldazo.echo.controller;

import static com.aldazo.echo.config.ApiException.check;
import static com.aldazo.echo.service.AccountService.currentUserId;
import static com.spring.boxes.api.ApiResult.success;
import static org.springframework.util.StringUtils.hasText;

import com.aldazo.echo.endpoint.WwwMomentApi;
import com.aldazo.echo.mould.entity.Moment;
import com.aldazo.echo.mould.mapper.Mappers.*;
import com.aldazo.echo.service.*;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.spring.boxes.api.ApiResult;
import com.spring.boxes.terms.*;
import com.spring.boxes.terms.media.*;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.web.bind.annotation.RestController;

@RestController
@RequiredArgsConstructor
public class MomentController implements WwwMomentApi {

    private final MomentService moments;
    private final MomentMapper momentMapper;
    private final ReactionService reactions;

    @Override
    public ApiResult<MomentInfo> queryPubMomentInfo(DataIdQuery query) {
        return success(moments.one(moments.visible("moment", null), query.getId()));
    }

    @Override
    public ApiResult<List<MomentInfo>> queryPubMomentList(MomentQuery query) {
        return success(moments.page(moments.visible("moment", query.getKeyword()), query));
    }

    @Override
    public ApiResult<List<ReactionInfo>> updateMomentSupport(BatchStatus<Long, Integer> batch) {
        return success(reactions.toggle(currentUserId(), "moment", "support", batch));
    }

    @Override
    public ApiResult<List<ReactionInfo>> updateMomentCollect(BatchStatus<Long, Integer> batch) {
        return success(reactions.toggle(currentUserId(), "moment", "collect", batch));
    }

    @Override
    public ApiResult<List<MomentInfo>> checkCollectedByIds(BatchStatus<Long, Integer> batch) {
        long userId = currentUserId();
        // Collected ids are fetched once for the whole batch and then matched per moment, so each
        // returned MomentInfo carries its collected flag.
        List<Long> collected = reactions.targetIds(userId, "moment", "collect", Terms.ids(batch));
        // Only requested moments that are visible or owned by the caller are returned; other ids
        // are dropped without an error.
        List<MomentInfo> infos = moments.page(Wrappers.<Moment>lambdaQuery().in(Moment::getId, batch.getIds())
                .and(w -> w.eq(Moment::getVisible, 1).or().eq(Moment::getUserId, userId)), null);
        infos.forEach(m -> m.setCollected(collected.contains(m.getId())));
        return success(infos);
    }

    @Override
    public ApiResult<List<MomentInfo>> queryMineMomentCollect(MomentQuery query) {
        return success(moments.collected("moment", query));
    }

    @Override
    public ApiResult<List<MomentInfo>> queryMineMomentList(MomentQuery query) {
        return success(moments.mine("moment", query));
    }

    @Override
    public ApiResult<MomentInfo> queryMineMomentInfo(DataIdQuery query) {
        return success(moments.one(moments.own(), query.getId()));
    }

    @Override
    public ApiResult<MomentInfo> createMoment(MomentInfo moment) {
        Moment entity = new Moment();
        entity.setUserId(currentUserId());
        // The channel is limited to "insight" or "moment"; any other or missing value becomes
        // "moment".
        entity.setChannel("insight".equals(moment.getChannel()) ? "insight" : "moment");
        // Only an explicit 0 hides the new moment; null or any other value makes it visible.
        entity.setVisible(Integer.valueOf(0).equals(moment.getVisible()) ? 0 : 1);
        return save(entity, moment);
    }

    @Override
    public ApiResult<MomentInfo> updateMoment(MomentInfo moment) {
        // Looks the moment up through moments.own() plus the id, so a moment not matched there
        // gets a 404 and cannot be edited here.
        Moment entity = momentMapper.selectOne(moments.own().eq(Moment::getId, moment.getId()));
        check(entity != null, 404, "moment not found");
        return save(entity, moment);
    }

    @Override
    public ApiResult<Boolean> updateMomentVisible(BatchStatus<Long, Integer> batch) {
        return success(moments.visibility("moment", batch));
    }

    @Override
    public ApiResult<Boolean> deleteMoments(BatchStatus<Long, Integer> batch) {
        // True when at least one of the given ids was removed under the moments.own() condition.
        return success(momentMapper.delete(moments.own().in(Moment::getId, Terms.ids(batch))) > 0);
    }

    private ApiResult<MomentInfo> save(Moment entity, MomentInfo moment) {
        // For an update the row is already loaded but unchanged at this check, so blank content
        // leaves it untouched.
        check(hasText(moment.getContent()), 400, "content is required");
        entity.setTitle(moment.getTitle());
        entity.setContent(moment.getContent());
        // insertOrUpdate inserts the new entity from createMoment, whose id is unset, and updates
        // the loaded one from updateMoment.
        momentMapper.insertOrUpdate(entity);
        return success(Terms.copy(entity, new MomentInfo()));
    }
}
