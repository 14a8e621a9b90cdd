// spring-boxes stand-in.
package com.spring.boxes.terms;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class AccountDevice {
    private Long id;
    private String agent, ip;
    private LocalDateTime createdAt;
}
