// spring-boxes stand-in.
package com.spring.boxes.terms;

import lombok.Data;

@Data
public class DataIdQuery {
    private Long id;
}
