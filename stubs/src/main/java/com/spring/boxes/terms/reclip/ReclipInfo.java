// spring-boxes stand-in.
package com.spring.boxes.terms.reclip;

public class ReclipInfo {
}
