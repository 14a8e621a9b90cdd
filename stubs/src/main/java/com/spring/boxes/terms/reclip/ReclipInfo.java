// spring-boxes stand-in.
package com.spring.boxes.terms.reclip;

import java.util.List;

import lombok.*;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ReclipInfo {
    private String title, thumbnail;
    private Double duration;
    private List<String> formats;
}
