// spring-boxes stand-in.
package com.spring.boxes.terms.media;

import lombok.*;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ReactionInfo {
    private Long id;
    private Integer status;
    private Long count;
}
