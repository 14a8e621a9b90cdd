// spring-boxes stand-in.
package com.spring.boxes.terms.apps;

import com.spring.boxes.terms.CursorQuery;

import lombok.Data;

@Data
public class FeedbackQuery extends CursorQuery {
}
