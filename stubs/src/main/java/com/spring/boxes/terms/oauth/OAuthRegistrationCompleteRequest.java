// spring-boxes stand-in.
package com.spring.boxes.terms.oauth;

import jakarta.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class OAuthRegistrationCompleteRequest {
    private String pk;
    @NotBlank
    private String username;
    private String password;
}
