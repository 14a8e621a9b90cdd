/*
 * Maps one dated market event row, with Lombok generating its accessors.
 */
package com.aldazo.echo.mould.entity;

import java.time.LocalDate;

import lombok.Data;

@Data
public class CalendarEvent {
    private Long id;
    private LocalDate eventDate;
    private String type, market, symbol, title;
}
