// spring-boxes stand-in.
package com.spring.boxes.terms;

import java.util.List;

import lombok.Data;

@Data
public class BatchStatus<K, V> {
    private List<K> ids;
    private V status;
}
