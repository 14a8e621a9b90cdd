// spring-boxes stand-in.
package com.spring.boxes.terms.media;

import com.spring.boxes.terms.CursorQuery;

import lombok.Data;

@Data
public class FriendshipQuery extends CursorQuery {
    private Long userId;
}
