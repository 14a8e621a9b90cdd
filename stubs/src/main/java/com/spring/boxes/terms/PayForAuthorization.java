// spring-boxes stand-in.
package com.spring.boxes.terms;

import jakarta.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class PayForAuthorization {
    @NotBlank
    private String account;
    @NotBlank
    private String password;
    @NotBlank
    private String channel;
    @NotBlank
    private String planCode;
}
