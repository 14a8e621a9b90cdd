// spring-boxes stand-in.
package com.spring.boxes.terms.oauth;

import lombok.Data;

@Data
public class DesktopSessionRequest {
    private String sessionId, codeChallenge;
}
