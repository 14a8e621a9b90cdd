// spring-boxes stand-in.
package com.spring.boxes.terms.finance;

public class CalendarEventInfo {
}
