// spring-boxes stand-in.
package com.spring.boxes.terms.media;

import lombok.*;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class FriendshipInfo {
    private Long userId;
    private Integer status;
    private Boolean following;
}
