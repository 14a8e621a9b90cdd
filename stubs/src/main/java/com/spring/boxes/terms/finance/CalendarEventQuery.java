// spring-boxes stand-in.
package com.spring.boxes.terms.finance;

import java.util.List;

import lombok.Data;

@Data
public class CalendarEventQuery {
    private Integer year, month, day;
    private List<String> types, markets;
    private String symbol;
}
