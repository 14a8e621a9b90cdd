// spring-boxes stand-in.
package com.spring.boxes.terms;

import jakarta.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class Authorization {
    private String account;
    @NotBlank
    private String password;
    private String newPassword, email, captcha, type;
}
