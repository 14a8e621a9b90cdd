// spring-boxes stand-in.
package com.spring.boxes.terms.oauth;

import lombok.Data;

@Data
public class OAuthPendingInfo {
    private String provider, username, nickname, avatar, email;
}
