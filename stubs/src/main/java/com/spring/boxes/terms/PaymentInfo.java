// spring-boxes stand-in.
package com.spring.boxes.terms;

import jakarta.validation.constraints.NotBlank;

import lombok.*;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class PaymentInfo {
    @NotBlank
    private String orderNo;
    private String channel;
    private Long amount;
    private String checkoutUrl, status;
}
