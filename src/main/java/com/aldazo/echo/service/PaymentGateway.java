/*
 * Abstracts a payment provider: a checkout link for an order, and a check of whether an order is
 * paid.
 */
package com.aldazo.echo.service;

import com.aldazo.echo.mould.entity.MintOrder;

public interface PaymentGateway {

    String checkoutUrl(MintOrder order);

    boolean isPaid(String orderNo);
}
