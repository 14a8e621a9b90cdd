// spring-boxes stand-in.
package com.spring.boxes.terms.finance;

import java.math.BigDecimal;

import lombok.*;

@Data
@AllArgsConstructor
public class PositionVerdict {
    private Boolean feasible;
    private BigDecimal shares, amount, ratio, cost, profit;
    private String verdict;
}
