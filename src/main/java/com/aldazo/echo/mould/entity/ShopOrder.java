/*
 * Maps one row of the shop_order table for MyBatis-Plus, with Lombok @Data generating the
 * accessors, equals, hashCode and toString. Each row is one shop's share of an order and copies
 * shop, buyer and receiver details as they stood when the order was placed, so later edits to
 * those records do not change it. Money fields, status, logistics data and milestone times are
 * plain values that other code sets; this class does no checks of its own.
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
import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Data;

/**
 * 店铺子订单（一笔主订单可拆分为多个店铺订单）
 */
@Data
@TableName("shop_order")
@Schema(description = "Shop order (one order per shop)")
public class ShopOrder implements Serializable {

    /**
     * The database assigns the key by auto-increment, so the field is null before insert, and
     * MyBatis-Plus writes the generated value back into it after a successful insert.
     */
    @TableId(value = "id", type = IdType.AUTO)
    @Schema(description = "Primary key")
    private Long id;

    @TableField("order_no")
    @Schema(description = "Order number, globally unique")
    private String orderNo;

    @TableField("pay_no")
    @Schema(description = "Payment number")
    private String payNo;

    /**
     * For example, a checkout split across two shops gives two rows with different orderNo values
     * and one shared parentNo, while an unsplit order has parentNo equal to its own orderNo.
     */
    @TableField("parent_no")
    @Schema(description = "Split order batch number; equals order_no when not split")
    private String parentNo;

    @TableField("shop_id")
    @Schema(description = "Shop ID")
    private Long shopId;

    @TableField("shop_name")
    @Schema(description = "Shop name snapshot")
    private String shopName;

    @TableField("user_id")
    @Schema(description = "Buyer user ID")
    private Long userId;

    @TableField("user_name")
    @Schema(description = "Buyer name snapshot")
    private String userName;

    /**
     * Stored as free text with no enum check here, so callers must use the listed words exactly.
     */
    @TableField("status")
    @Schema(description = "Order status: unpaid/paid/shipped/completed/cancelled/closed")
    private String status;

    @TableField("payment_code")
    @Schema(description = "Payment method code")
    private String paymentCode;

    @TableField("payment_name")
    @Schema(description = "Payment method name")
    private String paymentName;

    /**
     * Use compareTo rather than equals on these amounts, because BigDecimal equals, and so the
     * generated equals, treats 10.0 and 10.00 as different.
     */
    @TableField("goods_amount")
    @Schema(description = "Total product amount")
    private BigDecimal goodsAmount;

    @TableField("freight_amount")
    @Schema(description = "Shipping fee")
    private BigDecimal freightAmount;

    @TableField("order_amount")
    @Schema(description = "Total payable = goods_amount + freight_amount")
    private BigDecimal orderAmount;

    @TableField("pay_amount")
    @Schema(description = "Actual paid amount")
    private BigDecimal payAmount;

    @TableField("receiver_name")
    @Schema(description = "Receiver name snapshot")
    private String receiverName;

    @TableField("receiver_mobile")
    @Schema(description = "Receiver mobile snapshot")
    private String receiverMobile;

    @TableField("receiver_region")
    @Schema(description = "Province/city/district snapshot")
    private String receiverRegion;

    @TableField("receiver_address")
    @Schema(description = "Detailed address snapshot")
    private String receiverAddress;

    @TableField("introduce")
    @Schema(description = "Buyer note")
    private String introduce;

    @TableField("express_company")
    @Schema(description = "Logistics company")
    private String expressCompany;

    @TableField("express_number")
    @Schema(description = "Tracking number")
    private String expressNumber;

    /**
     * Boxed Integer, so a row with no value in this column gives null rather than 0.
     */
    @TableField("channel")
    @Schema(description = "Order channel: 1 PC, 2 H5, 3 Android, 4 iOS, 5 Mini Program")
    private Integer channel;

    @TableField("recycled")
    @Schema(description = "In recycle bin: 1 yes, 0 no")
    private Integer recycled;

    @TableField("cancel_reason")
    @Schema(description = "Cancellation reason")
    private String cancelReason;

    @TableField("paid_time")
    @Schema(description = "Payment success time")
    private LocalDateTime paidTime;

    @TableField("shipped_time")
    @Schema(description = "Shipped time")
    private LocalDateTime shippedTime;

    @TableField("finished_time")
    @Schema(description = "Completion time")
    private LocalDateTime finishedTime;

    /**
     * MyBatis-Plus turns deletes into an update of this flag and adds a not-deleted condition to
     * its generated queries, so flagged rows drop out of normal reads.
     */
    @TableLogic
    @TableField("deleted")
    @Schema(description = "Logical deletion: 0 normal, 1 deleted")
    private Integer deleted;

    /**
     * MyBatis-Plus auto-fill sets this on insert and updatedAt on insert and update, using the
     * application's fill handler rather than this class.
     */
    @TableField(value = "created_at", fill = FieldFill.INSERT)
    @Schema(description = "Created time")
    private LocalDateTime createdAt;

    @TableField(value = "updated_at", fill = FieldFill.INSERT_UPDATE)
    @Schema(description = "Updated time")
    private LocalDateTime updatedAt;

}
