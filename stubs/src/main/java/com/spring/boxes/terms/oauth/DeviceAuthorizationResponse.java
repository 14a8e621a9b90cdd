// spring-boxes stand-in.
package com.spring.boxes.terms.oauth;

import lombok.*;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class DeviceAuthorizationResponse {
    private String deviceCode, userCode, verificationUri;
    private Integer expiresIn, interval;
}
