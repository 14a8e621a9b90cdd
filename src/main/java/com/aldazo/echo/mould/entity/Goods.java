/*
 * Maps one row of the goods table to a product record through MyBatis-Plus, with each field bound
 * to its column by @TableField. Lombok @Data generates getters, setters, equals, hashCode and
 * toString over all fields, and the @Schema annotations describe the same fields in generated API
 * docs. No field is checked or derived here.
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

@Data
@TableName("goods")
@Schema(description = "Product SPU")
public class Goods implements Serializable {

    /**
     * IdType.AUTO leaves the key to the database's auto-increment, so id is null before insert and
     * MyBatis-Plus sets the generated value afterwards.
     */
    @TableId(value = "id", type = IdType.AUTO)
    @Schema(description = "Primary key")
    private Long id;

    @TableField("shop_id")
    @Schema(description = "Shop ID")
    private Long shopId;

    @TableField("name")
    @Schema(description = "Product name")
    private String name;

    @TableField("slug")
    @Schema(description = "Public slug")
    private String slug;

    @TableField("brief")
    @Schema(description = "Subtitle / selling point summary")
    private String brief;

    @TableField("keyword")
    @Schema(description = "Search keywords, comma-separated")
    private String keyword;

    @TableField("brand_id")
    @Schema(description = "Brand ID")
    private Long brandId;

    /**
     * Stored as a copy beside brandId; nothing in this mapping keeps it in step with the brand
     * record.
     */
    @TableField("brand_name")
    @Schema(description = "Brand name (denormalized)")
    private String brandName;

    @TableField("category_id1")
    @Schema(description = "Level-1 category ID")
    private Long categoryId1;

    @TableField("category_id2")
    @Schema(description = "Level-2 category ID")
    private Long categoryId2;

    @TableField("category_id3")
    @Schema(description = "Level-3 category ID")
    private Long categoryId3;

    @TableField("category_path")
    @Schema(description = "Category path text")
    private String categoryPath;

    /**
     * BigDecimal keeps money exact, so price arithmetic avoids binary floating-point rounding.
     */
    @TableField("market_price")
    @Schema(description = "Market price / strikethrough price")
    private BigDecimal marketPrice;

    @TableField("price")
    @Schema(description = "Default SKU selling price")
    private BigDecimal price;

    @TableField("stock")
    @Schema(description = "Total SKU stock")
    private Integer stock;

    @TableField("sales")
    @Schema(description = "Total sales count")
    private Integer sales;

    @TableField("multi_spec")
    @Schema(description = "Multi-spec flag: 1 yes, 0 no")
    private Integer multiSpec;

    /**
     * Held as raw JSON text; the entity does no parsing or validation of it.
     */
    @TableField("specs")
    @Schema(description = "Specification definition JSON")
    private String specs;

    @TableField("default_sku_id")
    @Schema(description = "Default display / add-to-cart SKU")
    private Long defaultSkuId;

    /**
     * A plain String, so any value can be stored; the listed states are not enforced by this type.
     */
    @TableField("status")
    @Schema(description = "Product status: draft/pending/on_sale/off_sale/rejected/banned")
    private String status;

    @TableField("image")
    @Schema(description = "SPU main image URL")
    private String image;

    @TableField("detail")
    @Schema(description = "Detail HTML / rich text")
    private String detail;

    @TableField("freight_amount")
    @Schema(description = "Fixed shipping fee")
    private BigDecimal freightAmount;

    @TableField("sale_mode")
    @Schema(description = "self on-platform / outlink external")
    private String saleMode;

    /**
     * Nothing here ties this to saleMode; it can be set or null whatever the mode.
     */
    @TableField("out_link")
    @Schema(description = "External purchase URL when sale_mode=outlink")
    private String outLink;

    @TableField("out_channel")
    @Schema(description = "External channel, e.g. taobao/amazon/shopify")
    private String outChannel;

    @TableField("tags")
    @Schema(description = "Style tags, comma-separated")
    private String tags;

    @TableField("reject_reason")
    @Schema(description = "Review rejection reason")
    private String rejectReason;

    @TableField("online_time")
    @Schema(description = "First listing time")
    private LocalDateTime onlineTime;

    @TableLogic
    @TableField("deleted")
    @Schema(description = "Logical deletion: 0 normal, 1 deleted")
    private Integer deleted;

    /**
     * FieldFill.INSERT marks the column for filling on insert, which MyBatis-Plus performs through
     * a registered MetaObjectHandler.
     */
    @TableField(value = "created_at", fill = FieldFill.INSERT)
    @Schema(description = "Created time")
    private LocalDateTime createdAt;

    /**
     * INSERT_UPDATE fills it on both insert and update through the same handler.
     */
    @TableField(value = "updated_at", fill = FieldFill.INSERT_UPDATE)
    @Schema(description = "Updated time")
    private LocalDateTime updatedAt;
}
