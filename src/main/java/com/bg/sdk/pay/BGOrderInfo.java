/*
 * Set once by the game and handed to BGPayManager.pay, which reads the package-private fields
 * directly as request parameters.
 */
package com.bg.sdk.pay;

/**
 * 游戏下单信息：游戏订单号、商品id和名称、金额（元）、透传参数
 */
public class BGOrderInfo {

    final String cpOrderId;
    final String productId;
    final String productName;
    final String amount;
    final String extra;

    public BGOrderInfo(String cpOrderId, String productId, String productName, String amount, String extra) {
        this.cpOrderId = cpOrderId;
        this.productId = productId;
        this.productName = productName;
        this.amount = amount;
        this.extra = extra;
    }
}
