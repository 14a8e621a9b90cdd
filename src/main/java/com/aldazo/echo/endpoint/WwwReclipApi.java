package com.aldazo.echo.endpoint;

import com.spring.boxes.api.ApiResult;
import com.spring.boxes.terms.reclip.ReclipDownloadRequest;
import com.spring.boxes.terms.reclip.ReclipInfo;
import com.spring.boxes.terms.reclip.ReclipQuotaInfo;
import com.spring.boxes.terms.reclip.ReclipResetInfo;
import com.spring.boxes.terms.reclip.ReclipTaskInfo;
import com.spring.boxes.terms.reclip.ReclipTaskQuery;

import io.swagger.v3.oas.annotations.Operation;

import java.util.List;

import org.springframework.core.io.Resource;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 视频下载 API
 *
 */
public interface WwwReclipApi {

    /**
     * 解析视频信息
     *
     * @param request 请求
     * @return 视频信息
     */
    @Operation(
            summary = "Query media metadata",
            description = "Resolve title, thumbnail and available formats from a source URL."
    )
    @PostMapping(value = "/reclip/info/query")
    ApiResult<ReclipInfo> queryReclipInfo(@RequestBody ReclipDownloadRequest request);

    /**
     * 同步创建视频下载任务
     *
     * @param request 请求
     * @return 下载任务
     */
    @Operation(
            summary = "Create a synchronous download",
            description = "Download media on the request thread and return the persisted task."
    )
    @PostMapping(value = "/reclip/download/create")
    ApiResult<ReclipTaskInfo> createReclipDownload(@RequestBody ReclipDownloadRequest request);

    /**
     * 异步创建视频下载任务
     *
     * @param request 请求
     * @return 下载任务
     */
    @Operation(
            summary = "Create an asynchronous download",
            description = "Queue a video download task and return the reserved task."
    )
    @PostMapping(value = "/reclip/download/async")
    ApiResult<ReclipTaskInfo> createReclipDownloadAsync(@RequestBody ReclipDownloadRequest request);

    /**
     * 查询视频下载任务
     *
     * @param query 请求
     * @return 下载任务
     */
    @Operation(
            summary = "Query a download task",
            description = "Return task status and output fields for the specified task id."
    )
    @PostMapping(value = "/reclip/task/queryById")
    ApiResult<ReclipTaskInfo> queryReclipTaskById(@RequestBody ReclipTaskQuery query);

    /**
     * 下载视频文件
     *
     * @param taskId 任务 ID
     * @return 视频文件
     */
    @Operation(
            summary = "Download task output file",
            description = "Stream the completed output file for the specified task."
    )
    @GetMapping(value = "/reclip/task/file/{taskId}")
    ResponseEntity<Resource> downloadReclipFile(@PathVariable String taskId);

    /**
     * 取消下载任务
     *
     * @param query taskId
     * @return 取消结果
     */
    @Operation(
            summary = "Cancel a download task",
            description = "Cancel an in-progress download owned by the authenticated user."
    )
    @PostMapping(value = "/reclip/task/cancel")
    ApiResult<Boolean> cancelReclipTask(@RequestBody ReclipTaskQuery query);

    /**
     * 删除下载任务
     *
     * @param query taskId
     * @return 删除结果
     */
    @Operation(
            summary = "Delete a download task",
            description = "Soft-delete a finished task from the authenticated user's library."
    )
    @PostMapping(value = "/reclip/task/delete")
    ApiResult<Boolean> deleteReclipTask(@RequestBody ReclipTaskQuery query);

    /**
     * 重置进行中的下载任务
     *
     * @return 重置结果
     */
    @Operation(
            summary = "Reset active download tasks",
            description = "Cancel all in-progress tasks for the authenticated user."
    )
    @PostMapping(value = "/reclip/task/reset")
    ApiResult<ReclipResetInfo> resetReclipTasks();

    /**
     * 查询视频下载任务列表
     *
     * @param query cursor
     * @return 下载任务列表
     */
    @Operation(
            summary = "List download tasks",
            description = "Return download tasks for the authenticated user."
    )
    @PostMapping(value = "/reclip/task/queryList")
    ApiResult<List<ReclipTaskInfo>> queryReclipTaskList(@RequestBody ReclipTaskQuery query);

    /**
     * 查询当前用户下载配额
     *
     * @return 配额信息
     */
    @Operation(
            summary = "Query download quota",
            description = "Return the current daily quota for the authenticated user."
    )
    @GetMapping(value = "/reclip/quota/query")
    ApiResult<ReclipQuotaInfo> queryReclipQuota();
}
