// spring-boxes stand-in.
package com.spring.boxes.terms.finance;

import java.math.BigDecimal;

import lombok.*;

@Data
@AllArgsConstructor
public class EquityIndexItem {
    private String symbol, name;
    private BigDecimal price, prevClose, change, changePercent;
}
