// spring-boxes stand-in.
package com.spring.boxes.terms;

import lombok.Data;

@Data
public class Authority {
    private Long userId;
    private String username, nickname, avatar, accessToken;
}
