// spring-boxes stand-in.
package com.spring.boxes.terms.reclip;

import com.spring.boxes.terms.CursorQuery;

import lombok.Data;

@Data
public class ReclipTaskQuery extends CursorQuery {
    private String taskId;
}
