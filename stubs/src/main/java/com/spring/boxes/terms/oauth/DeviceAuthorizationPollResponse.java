// spring-boxes stand-in.
package com.spring.boxes.terms.oauth;

import lombok.*;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class DeviceAuthorizationPollResponse {
    private String status, accessToken;
}
