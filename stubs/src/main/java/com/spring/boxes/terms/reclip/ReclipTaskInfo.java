// spring-boxes stand-in.
package com.spring.boxes.terms.reclip;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class ReclipTaskInfo {
    private String taskId, url, format, title, status;
    private Long fileSize;
    private LocalDateTime createdAt;
}
