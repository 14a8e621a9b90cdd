/*
 * Backs the insight area with keyword suggestions, index quotes with computed changes, and two
 * position calculators. It also serves a calendar of market events, insight posts kept under the
 * "insight" channel of MomentService, and the caller's chat threads. Keyword storage goes to
 * SearchWordService, collect toggles to ReactionService, quotes to QuoteFeed, and paging and
 * copying to Terms. When the inputs cannot give a result, the calculators return a PositionVerdict
 * whose first flag is false and which carries a reason, instead of an error status.
 */
package com.aldazo.echo.controller;

import static com.aldazo.echo.config.ApiException.check;
import static com.aldazo.echo.service.AccountService.*;
import static com.spring.boxes.api.ApiResult.success;
import static java.math.RoundingMode.HALF_UP;
import static org.springframework.util.CollectionUtils.isEmpty;
import static org.springframework.util.StringUtils.hasText;

import com.aldazo.echo.endpoint.WwwInsightApi;
import com.aldazo.echo.mould.entity.*;
import com.aldazo.echo.mould.mapper.Mappers.*;
import com.aldazo.echo.service.*;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.spring.boxes.api.ApiResult;
import com.spring.boxes.terms.*;
import com.spring.boxes.terms.agent.*;
import com.spring.boxes.terms.finance.*;
import com.spring.boxes.terms.media.*;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequiredArgsConstructor
public class InsightController implements WwwInsightApi {

    /**
     * Channel and keyword type for every insight call, which keeps insight keywords and posts
     * apart from those of moments.
     */
    private static final String INSIGHT = "insight";

    private final SearchWordService searchWords;
    private final MomentService moments;
    private final ReactionService reactions;
    private final QuoteFeed quoteFeed;
    private final CalendarEventMapper calendarEventMapper;
    private final AgentThreadMapper agentThreadMapper;

    /**
     * Index symbols bound from configuration and passed unchanged to QuoteFeed.
     */
    @Value("${echo.insight.indexes}")
    private List<String> indexes;

    @Override
    public ApiResult<List<String>> queryHottestKeywords(TypedQuery query) {
        return success(searchWords.hottest(INSIGHT, query));
    }

    @Override
    public ApiResult<List<String>> queryHistoryKeywords(TypedQuery query) {
        return success(searchWords.history(currentUserId(), INSIGHT, query));
    }

    @Override
    public ApiResult<List<EquityIndexItem>> queryIndexQuoteList() {
        List<EquityIndexItem> items = quoteFeed.quotes(indexes);
        for (EquityIndexItem item : items) {
            // Example: a price of 3050 and a previous close of 3000 give a change of 50.00 and a
            // percentage of 5000 / 3000 = 1.67. The point is moved before dividing so that the
            // two-digit scale applies to the percent value.
            BigDecimal change = item.getPrice().subtract(item.getPrevClose());
            item.setChange(change.setScale(2, HALF_UP));
            item.setChangePercent(change.movePointRight(2).divide(item.getPrevClose(), 2, HALF_UP));
        }
        return success(items);
    }

    @Override
    public ApiResult<PositionVerdict> analyseAverage(PositionAnalyse position) {
        BigDecimal shares = position.getShares(), cost = position.getCost(), price = position.getPrice(), target = position.getTarget();
        // Each input must be non-null and above zero; otherwise check is hit with 400.
        positive(shares, cost, price, target);
        // Averaging down only works when price < target < cost; any other order gets a refusal
        // verdict rather than an error.
        if (price.compareTo(target) >= 0 || target.compareTo(cost) >= 0) {
            return refuse("The target must lie between the price and the cost.");
        }
        // The quantity to buy solves (shares*cost + buy*price) / (shares + buy) = target. Example:
        // 100 shares at cost 10, price 6 and target 8 give buy = 100*(10-8)/(8-6) = 100.00 and
        // amount 600.00, and (1000+600)/200 = 8.
        BigDecimal buy = shares.multiply(cost.subtract(target)).divide(target.subtract(price), 2, HALF_UP), amount = buy.multiply(price).setScale(2, HALF_UP);
        return success(new PositionVerdict(true, buy, amount, null, target, null,
                "Buy " + buy + " shares at " + price + " for " + amount + " to bring the average cost from " + cost + " down to " + target + "."));
    }

    @Override
    public ApiResult<PositionVerdict> analyseReducing(PositionAnalyse position) {
        BigDecimal shares = position.getShares(), cost = position.getCost(), price = position.getPrice();
        positive(shares, cost, price);
        // Taking the cost back needs a price above cost; at or below it the answer is a refusal
        // verdict.
        if (price.compareTo(cost) <= 0) {
            return refuse("The price must be above the cost to take the cost back.");
        }
        // Sells the fraction of the position whose proceeds equal the total cost. Example: 100
        // shares, cost 10 and price 20 give ratio 0.5000, sell 50.00, amount 1000.00, profit
        // 50*(20-10) = 500.00 and a quoted return of 100.00%. Because the ratio is rounded to four
        // places, amount can differ from shares*cost by rounding.
        BigDecimal ratio = cost.divide(price, 4, HALF_UP), sell = shares.multiply(ratio).setScale(2, HALF_UP);
        BigDecimal amount = sell.multiply(price).setScale(2, HALF_UP), profit = sell.multiply(price.subtract(cost)).setScale(2, HALF_UP);
        return success(new PositionVerdict(true, sell, amount, ratio, cost, profit, "Sell " + sell + " shares for " + amount
                + " to take the whole cost back at a return of " + price.subtract(cost).movePointRight(2).divide(cost, 2, HALF_UP) + "%."));
    }

    @Override
    public ApiResult<List<CalendarEventInfo>> queryCalendarEvents(CalendarEventQuery query) {
        check(query.getYear() != null && query.getMonth() != null, 400, "year and month are required");
        // The window starts on the given day, or on the 1st, and ends one day or one month later,
        // exclusive. For example, month 3 without a day covers the 1st of March up to but not
        // including the 1st of April.
        LocalDate from = LocalDate.of(query.getYear(), query.getMonth(), query.getDay() == null ? 1 : query.getDay());
        // Type, market and symbol filters are added only when given, so an empty list or a blank
        // symbol means no restriction. Results are ordered by event date.
        return success(Terms.copy(calendarEventMapper.selectList(Wrappers.<CalendarEvent>lambdaQuery().ge(CalendarEvent::getEventDate, from)
                .lt(CalendarEvent::getEventDate, query.getDay() == null ? from.plusMonths(1) : from.plusDays(1))
                .in(!isEmpty(query.getTypes()), CalendarEvent::getType, query.getTypes())
                .in(!isEmpty(query.getMarkets()), CalendarEvent::getMarket, query.getMarkets())
                .eq(hasText(query.getSymbol()), CalendarEvent::getSymbol, query.getSymbol())
                .orderByAsc(CalendarEvent::getEventDate)), CalendarEventInfo::new));
    }

    @Override
    public ApiResult<MomentInfo> queryInsightById(DataIdQuery query) {
        return success(moments.one(moments.visible(INSIGHT, null), query.getId()));
    }

    @Override
    public ApiResult<List<MomentInfo>> queryOpenInsightList(MomentQuery query) {
        // Keywords are recorded before searching, for signed-in and anonymous callers alike (the
        // latter with a null user id).
        if (hasText(query.getKeyword())) {
            searchWords.record(currentUserIdOrNull(), INSIGHT, query.getKeyword());
        }
        return success(moments.page(moments.visible(INSIGHT, query.getKeyword()), query));
    }

    @Override
    public ApiResult<Boolean> updateCollectInsightByIds(BatchStatus<Long, Integer> batch) {
        // The toggle result is dropped, and true is returned regardless of it.
        reactions.toggle(currentUserId(), "moment", "collect", batch);
        return success(true);
    }

    @Override
    public ApiResult<List<MomentInfo>> queryCollectInsightList(MomentQuery query) {
        return success(moments.collected(INSIGHT, query));
    }

    @Override
    public ApiResult<List<MomentInfo>> queryMineInsightList(MomentQuery query) {
        return success(moments.mine(INSIGHT, query));
    }

    @Override
    public ApiResult<Boolean> updateInsightVisibleByIds(BatchStatus<Long, Integer> batch) {
        return success(moments.visibility(INSIGHT, batch));
    }

    @Override
    public ApiResult<ChatThread> createThread(ChatThread thread) {
        AgentThread entity = new AgentThread();
        entity.setUserId(currentUserId());
        // The public thread id is a random hex value from Terms.randomHex, separate from the
        // numeric row id.
        entity.setThreadId(Terms.randomHex(16));
        entity.setTitle(thread.getTitle());
        agentThreadMapper.insert(entity);
        return success(Terms.copy(entity, new ChatThread()));
    }

    @Override
    public ApiResult<List<ChatThread>> queryThreadHistory(ChatThreadQuery query) {
        return success(Terms.copy(Terms.page(agentThreadMapper, Wrappers.<AgentThread>lambdaQuery().eq(AgentThread::getUserId, currentUserId()), query), ChatThread::new));
    }

    @Override
    public ApiResult<Boolean> deleteThreadByThreadId(ChatThread thread) {
        // Deletes only the caller's thread with that threadId. Zero rows deleted, whether the
        // thread is unknown or belongs to someone else, goes to check as 404.
        check(agentThreadMapper.delete(Wrappers.<AgentThread>lambdaQuery().eq(AgentThread::getUserId, currentUserId())
                .eq(AgentThread::getThreadId, thread.getThreadId())) > 0, 404, "thread not found");
        return success(true);
    }

    /**
     * Builds a negative verdict that carries only the reason, wrapped in success so the call
     * itself still succeeds.
     */
    private static ApiResult<PositionVerdict> refuse(String reason) {
        return success(new PositionVerdict(false, null, null, null, null, null, reason));
    }

    private static void positive(BigDecimal... numbers) {
        for (BigDecimal number : numbers) {
            check(number != null && number.signum() > 0, 400, "shares, cost, price and target must be positive");
        }
    }
}
