// spring-boxes stand-in.
package com.spring.boxes.terms.apps;

import lombok.Data;

@Data
public class TreatyQuery {
    private String code, type;
}
