// spring-boxes stand-in.
package com.spring.boxes.terms;

import lombok.Data;

@Data
public class TypedQuery extends CursorQuery {
    private String type, keyword;
}
