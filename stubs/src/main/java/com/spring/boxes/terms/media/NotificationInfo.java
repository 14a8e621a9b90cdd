// spring-boxes stand-in.
package com.spring.boxes.terms.media;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class NotificationInfo {
    private Long id, senderId;
    private String type, content;
    private Integer status;
    private LocalDateTime createdAt;
}
