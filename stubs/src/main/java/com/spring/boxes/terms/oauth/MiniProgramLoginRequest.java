// spring-boxes stand-in.
package com.spring.boxes.terms.oauth;

import jakarta.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class MiniProgramLoginRequest extends MiniProgramAuthContext {
    @NotBlank
    private String code;
    private String phoneCode;
}
