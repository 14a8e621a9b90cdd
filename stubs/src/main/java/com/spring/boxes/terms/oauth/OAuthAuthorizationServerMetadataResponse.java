// spring-boxes stand-in.
package com.spring.boxes.terms.oauth;

import com.fasterxml.jackson.databind.PropertyNamingStrategies;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import java.util.List;

import lombok.*;

@Data
@JsonNaming(PropertyNamingStrategies.SnakeCaseStrategy.class)
@NoArgsConstructor
@AllArgsConstructor
public class OAuthAuthorizationServerMetadataResponse {
    private String issuer, authorizationEndpoint, tokenEndpoint;
    private List<String> responseTypesSupported, grantTypesSupported, codeChallengeMethodsSupported;
}
