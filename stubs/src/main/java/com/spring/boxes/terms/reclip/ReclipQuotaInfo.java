// spring-boxes stand-in.
package com.spring.boxes.terms.reclip;

import lombok.*;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ReclipQuotaInfo {
    private Long limit, used, remaining;
}
