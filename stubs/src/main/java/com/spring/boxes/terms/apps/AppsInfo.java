// spring-boxes stand-in.
package com.spring.boxes.terms.apps;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class AppsInfo {
    private Long id;
    private String name, appKey, appSecret, redirectUri, status, introduce;
    private LocalDateTime createdAt;
}
