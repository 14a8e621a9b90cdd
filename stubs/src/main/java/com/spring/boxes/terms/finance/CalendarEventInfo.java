// spring-boxes stand-in.
package com.spring.boxes.terms.finance;

import java.time.LocalDate;

import lombok.Data;

@Data
public class CalendarEventInfo {
    private Long id;
    private LocalDate eventDate;
    private String type, market, symbol, title;
}
