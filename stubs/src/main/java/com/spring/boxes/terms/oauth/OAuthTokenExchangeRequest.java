// spring-boxes stand-in.
package com.spring.boxes.terms.oauth;

import com.fasterxml.jackson.databind.PropertyNamingStrategies;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import lombok.Data;

@Data
@JsonNaming(PropertyNamingStrategies.SnakeCaseStrategy.class)
public class OAuthTokenExchangeRequest {
    private String grantType, code, codeVerifier, clientId, redirectUri;
}
