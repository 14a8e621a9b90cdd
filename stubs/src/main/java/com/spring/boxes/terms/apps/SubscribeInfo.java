// spring-boxes stand-in.
package com.spring.boxes.terms.apps;

import jakarta.validation.constraints.*;

import lombok.Data;

@Data
public class SubscribeInfo {
    @Email
    private String email;
    @Pattern(regexp = "\\d{5,15}")
    private String phone;
}
