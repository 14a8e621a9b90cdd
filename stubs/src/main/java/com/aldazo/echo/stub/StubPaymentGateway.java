// Stand-in for the payment service, which cannot be reached here: it never reports an order paid.
package com.aldazo.echo.stub;

import com.aldazo.echo.mould.entity.MintOrder;
import com.aldazo.echo.service.PaymentGateway;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class StubPaymentGateway implements PaymentGateway {

    @Value("${echo.payment.checkout-url}")
    private String checkoutUrl;

    @Override
    public String checkoutUrl(MintOrder order) {
        return checkoutUrl + "?order_no=" + order.getOrderNo();
    }

    @Override
    public boolean isPaid(String orderNo) {
        return false;
    }
}
