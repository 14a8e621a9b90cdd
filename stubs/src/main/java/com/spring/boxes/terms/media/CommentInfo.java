// spring-boxes stand-in.
package com.spring.boxes.terms.media;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class CommentInfo {
    private Long id, momentId, userId;
    private String content;
    private LocalDateTime createdAt;
}
