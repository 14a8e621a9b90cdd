// spring-boxes stand-in.
package com.spring.boxes.terms.agent;

public class ChatThread {
}
