// spring-boxes stand-in.
package com.spring.boxes.terms.media;

import com.spring.boxes.terms.CursorQuery;

import java.util.List;

import lombok.Data;

@Data
public class MomentQuery extends CursorQuery {
    private List<Long> ids;
    private String keyword;
}
