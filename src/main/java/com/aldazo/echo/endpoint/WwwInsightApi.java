package com.aldazo.echo.endpoint;

import com.spring.boxes.api.ApiResult;
import com.spring.boxes.terms.BatchStatus;
import com.spring.boxes.terms.DataIdQuery;
import com.spring.boxes.terms.TypedQuery;
import com.spring.boxes.terms.agent.ChatThread;
import com.spring.boxes.terms.agent.ChatThreadQuery;
import com.spring.boxes.terms.finance.CalendarEventInfo;
import com.spring.boxes.terms.finance.CalendarEventQuery;
import com.spring.boxes.terms.finance.EquityIndexItem;
import com.spring.boxes.terms.finance.PositionAnalyse;
import com.spring.boxes.terms.finance.PositionVerdict;
import com.spring.boxes.terms.media.MomentInfo;
import com.spring.boxes.terms.media.MomentQuery;

import io.swagger.v3.oas.annotations.Operation;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 投资洞察 API
 *
 */
public interface WwwInsightApi {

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
    @PostMapping(value = "/insight/search/words/hottest")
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
    @PostMapping(value = "/insight/search/words/history")
    ApiResult<List<String>> queryHistoryKeywords(@RequestBody TypedQuery query);

    /**
     * 查询市场指数快照
     *
     * @return 市场指数快照列表
     */
    @Operation(
            summary = "List market index quotes",
            description = "Returns the latest available quote snapshots for the configured market indexes."
    )
    @GetMapping(value = "/insight/explore/indexQuotes")
    ApiResult<List<EquityIndexItem>> queryIndexQuoteList();

    /**
     * 越跌越买
     *
     * @param position 当前持仓数据
     * @return 分析结论
     */
    @Operation(
            summary = "AI cost‑averaging analysis",
            description = "Calculate position‑adding solutions based on current holding data. " +
                    "Evaluate the feasibility of lowering average cost, and return operation " +
                    "suggestions and analysis verdict."
    )
    @PostMapping(value = "/insight/analyse/position/average")
    ApiResult<PositionVerdict> analyseAverage(@RequestBody PositionAnalyse position);

    /**
     * 越涨越卖
     *
     * @param position 当前持仓数据
     * @return 分析结论
     */
    @Operation(
            summary = "AI position reducing / profit estimate analysis",
            description = "Calculate position‑reduction ratio and take‑profit return based on current holding data. " +
                    "Assess potential gains and risks for position reduction, and output analysis verdict."
    )
    @PostMapping(value = "/insight/analyse/position/reducing")
    ApiResult<PositionVerdict> analyseReducing(@RequestBody PositionAnalyse position);

    /**
     * 查询市场日历事件
     *
     * @param query 查询信息
     * @return 市场内发生的事件
     */
    @Operation(
            summary = "Query market calendar events",
            description = "Query by year plus month or calendar day; optional filters for event types, " +
                    "markets, and target symbol."
    )
    @PostMapping(value = "/insight/calendar/queryEvents")
    ApiResult<List<CalendarEventInfo>> queryCalendarEvents(@RequestBody CalendarEventQuery query);

    /**
     * 查询 insight dashboard 使用的公开洞察报告详情
     *
     * @param query 查询命令
     * @return 详情
     */
    @Operation(
            summary = "Get a public insight report",
            description = "Returns a report only when it belongs to the insight channel and is publicly visible. " +
                    "Authentication is not required."
    )
    @PostMapping(value = "/insight/explore/queryById")
    ApiResult<MomentInfo> queryInsightById(@RequestBody DataIdQuery query);

    /**
     * 查询游客可见的洞察报告
     *
     * @param query 查询条件
     * @return 洞察报告
     */
    @Operation(
            summary = "List public insight reports",
            description = "Returns cursor‑paginated public reports. The server enforces the insight channel and public visibility scope."
    )
    @PostMapping(value = "/insight/explore/queryList")
    ApiResult<List<MomentInfo>> queryOpenInsightList(@RequestBody MomentQuery query);

    /**
     * 更新收藏状态
     *
     * @param batch 收藏 id 状态
     * @return 更新结果
     */
    @Operation(
            summary = "Update insight report collection status",
            description = "Updates collection state for the authenticated account. " +
                    "Status 1 collects and status 0 removes the collection."
    )
    @PostMapping(value = "/insight/collect/toggle")
    ApiResult<Boolean> updateCollectInsightByIds(@RequestBody BatchStatus<Long, Integer> batch);

    /**
     * 查询收藏的投资洞察报告
     *
     * @param query 查询条件
     * @return 洞察报告
     */
    @Operation(
            summary = "List my collected insight reports",
            description = "Returns cursor‑paginated Insight reports collected by the authenticated account."
    )
    @PostMapping(value = "/insight/collect/queryList")
    ApiResult<List<MomentInfo>> queryCollectInsightList(@RequestBody MomentQuery query);

    /**
     * 查询我的投资洞察
     *
     * @param query 查询条件
     * @return 洞察报告
     */
    @Operation(
            summary = "List my insight reports",
            description = "Returns cursor‑paginated Insight reports owned by the authenticated account."
    )
    @PostMapping(value = "/insight/mine/queryList")
    ApiResult<List<MomentInfo>> queryMineInsightList(@RequestBody MomentQuery query);

    /**
     * 更新可见性
     *
     * @param batch 将要更新的 id 状态
     * @return 更新结果
     */
    @Operation(
            summary = "Update insight report visibility",
            description = "Sets visibility for reports owned by the authenticated account. " +
                    "Status 1 is public and status 0 is private."
    )
    @PostMapping(value = "/insight/mine/visibleById")
    ApiResult<Boolean> updateInsightVisibleByIds(@RequestBody BatchStatus<Long, Integer> batch);

    /**
     * 创建对话
     * @return 对话记录
     */
    @Operation(
            summary = "Create an insight conversation",
            description = "Creates a conversation thread for the authenticated account."
    )
    @PostMapping(value = "/insight/thread/create")
    ApiResult<ChatThread> createThread(@RequestBody ChatThread thread);

    /**
     * 查询对话历史
     * @param query 查询条件
     * @return 历史
     */
    @Operation(
            summary = "List insight conversations",
            description = "Returns cursor‑paginated conversation threads for the authenticated account."
    )
    @PostMapping(value = "/insight/thread/queryList")
    ApiResult<List<ChatThread>> queryThreadHistory(@RequestBody ChatThreadQuery query);

    /**
     * 删除对话历史
     * @param thread 对话历史
     * @return 删除结果
     */
    @Operation(
            summary = "Delete an insight conversation",
            description = "Deletes a conversation thread when it belongs to the authenticated account."
    )
    @PostMapping(value = "/insight/thread/deleteById")
    ApiResult<Boolean> deleteThreadByThreadId(@RequestBody ChatThread thread);


}
