// spring-boxes stand-in.
package com.spring.boxes.terms.reclip;

import lombok.Data;

@Data
public class ReclipDownloadRequest {
    private String url, format;
}
