// spring-boxes stand-in.
package com.spring.boxes.terms.finance;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class PositionAnalyse {
    private String symbol;
    private BigDecimal shares, cost, price, target;
}
