// spring-boxes stand-in.
package com.spring.boxes.terms.agent;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class ChatThread {
    private String threadId, title;
    private LocalDateTime createdAt;
}
