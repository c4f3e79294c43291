/*
 * Plain holder for one payment request: order number, product id, price, role id and a passthrough
 * extra, all kept as strings with no checks on set.
 */
package com.brivania.pay.model;

import com.brivania.core.utils.FYStringUtils;

public class FYPayInfo {

    /**
     * Every getter in this class returns its field through FYStringUtils.clearNull, while each
     * setter stores the argument as given, so any null set here only meets clearNull on read.
     */
    public String getOrderId() {
        return FYStringUtils.clearNull(orderId);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return FYStringUtils.clearNull(productId);
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getAmount() {
        return FYStringUtils.clearNull(amount);
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRoleId() {
        return FYStringUtils.clearNull(roleId);
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getExtra() {
        return FYStringUtils.clearNull(extra);
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    private String orderId; //订单号
    private String productId; //商品ID
    private String amount; //价格
    private String roleId; //玩家角色id
    private String extra; //透传字段
}
