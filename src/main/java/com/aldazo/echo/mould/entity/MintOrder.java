/*
 * Maps one row of the mint_order table, a purchase order for compute tokens, as a MyBatis-Plus
 * entity, with Lombok generating accessors, a builder and both constructors.
 */
package com.aldazo.echo.mould.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 算力体系：订单购买记录流水表
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@TableName("mint_order")
@Schema(description = "算力充值订单")
public class MintOrder implements Serializable {

    /**
     * With IdType.AUTO the database assigns the key, so it stays null on a new object until
     * MyBatis-Plus writes the generated value back after insert.
     */
    @TableId(type = IdType.AUTO)
    @Schema(description = "主键 ID")
    private Long id;

    @TableField("app_id")
    @Schema(description = "应用 ID")
    private Long appId;

    @TableField("order_no")
    @Schema(description = "订单号（唯一）")
    private String orderNo;

    @TableField("user_id")
    @Schema(description = "用户 ID")
    private Long userId;

    @TableField("plan_code")
    @Schema(description = "购买的套餐标识码")
    private String planCode;

    @TableField("plan_snapshot")
    @Schema(description = "套餐快照 JSON 字符串")
    private String planSnapshot;

    @TableField("tokens")
    @Schema(description = "包含基础+赠送的总算力点数")
    private Long tokens;

    @TableField("amount")
    @Schema(description = "实付金额（单位：元）")
    private Long amount;

    @TableField("channel")
    @Schema(description = "支付渠道：wechat, alipay, apple, manual, stripe")
    private String channel;

    @TableField("channel_no")
    @Schema(description = "第三方支付流水号")
    private String channelNo;

    /**
     * Status codes are stored as strings, so comparisons must use values such as "1", not the
     * integer 1.
     */
    @TableField("status")
    @Schema(description = "订单状态：0 待支付, 1 已支付, 2 已取消/过期, 3 失败")
    private String status;

    @TableField("paid_at")
    @Schema(description = "支付完成时间")
    private LocalDateTime paidAt;

    @TableField("expired_at")
    @Schema(description = "订单过期时间")
    private LocalDateTime expiredAt;

    @TableField("introduce")
    @Schema(description = "说明/备注")
    private String introduce;

    /**
     * As the logical-delete column, MyBatis-Plus adds a not-deleted condition to its generated
     * queries and turns deletes into an update of this flag.
     */
    @TableLogic
    @TableField(value = "deleted", fill = FieldFill.INSERT)
    @Schema(description = "逻辑删除标记，0：正常，1：已删除")
    private Integer deleted;

    /**
     * Filled only on insert, so later updates keep the original creation time.
     */
    @TableField(value = "created_at", fill = FieldFill.INSERT)
    @Schema(description = "创建时间")
    private LocalDateTime createdAt;

    /**
     * Filled on both insert and update, so each write through MyBatis-Plus refreshes it.
     */
    @TableField(value = "updated_at", fill = FieldFill.INSERT_UPDATE)
    @Schema(description = "更新时间")
    private LocalDateTime updatedAt;
}
