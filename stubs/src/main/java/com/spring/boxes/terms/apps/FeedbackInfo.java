// spring-boxes stand-in.
package com.spring.boxes.terms.apps;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class FeedbackInfo {
    private Long id;
    private String content, contact;
    private LocalDateTime createdAt;
}
