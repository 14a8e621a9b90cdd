// spring-boxes stand-in.
package com.spring.boxes.terms.oauth;

import com.spring.boxes.terms.Authority;

import lombok.*;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class MiniProgramLoginResponse {
    private String status, pk;
    private Authority authority;
}
