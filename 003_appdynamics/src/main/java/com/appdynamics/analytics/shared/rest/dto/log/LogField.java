/*
 * One named span of a log line, with start and end offsets and a counterExample flag.
 */
package com.appdynamics.analytics.shared.rest.dto.log;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data @AllArgsConstructor @NoArgsConstructor
public class LogField {
    String fieldName;
    boolean counterExample;
    int start;
    int end;

    /**
     * Prints only the field name.
     */
    @Override
    public String toString() {
        return fieldName;
    }
}
