/*
 * Maps one titled text document row that has a code and a type.
 */
package com.aldazo.echo.mould.entity;

import lombok.Data;

@Data
public class Treaty {
    private Long id;
    private String code, type, title, content;
}
