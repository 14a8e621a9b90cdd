// spring-boxes stand-in.
package com.spring.boxes.terms;

import lombok.Data;

@Data
public class CursorQuery {
    private Long cursor;
    private Integer size;
}
