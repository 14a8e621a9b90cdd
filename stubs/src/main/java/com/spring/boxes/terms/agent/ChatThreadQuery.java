// spring-boxes stand-in.
package com.spring.boxes.terms.agent;

import com.spring.boxes.terms.CursorQuery;

import lombok.Data;

@Data
public class ChatThreadQuery extends CursorQuery {
}
