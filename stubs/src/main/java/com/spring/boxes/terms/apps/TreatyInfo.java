// spring-boxes stand-in.
package com.spring.boxes.terms.apps;

import lombok.Data;

@Data
public class TreatyInfo {
    private String code, type, title, content;
}
