// spring-boxes stand-in.
package com.spring.boxes.terms.oauth;

import com.fasterxml.jackson.databind.PropertyNamingStrategies;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import lombok.*;

@Data
@JsonNaming(PropertyNamingStrategies.SnakeCaseStrategy.class)
@NoArgsConstructor
@AllArgsConstructor
public class OAuthTokenExchangeResponse {
    private String accessToken, tokenType;
    private Long expiresIn;
}
