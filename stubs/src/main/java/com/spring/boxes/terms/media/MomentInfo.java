// spring-boxes stand-in.
package com.spring.boxes.terms.media;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class MomentInfo {
    private Long id, userId;
    private String channel, title, content;
    private Integer visible;
    private Boolean collected;
    private LocalDateTime createdAt;
}
