// spring-boxes stand-in.
package com.spring.boxes.terms;

import jakarta.validation.constraints.*;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class AccountInfo {
    private Long id;
    private String username;
    @Size(max = 32)
    private String nickname;
    private String avatar;
    @Email
    private String email;
    private String location, links, introduce;
    private LocalDateTime createdAt;
}
