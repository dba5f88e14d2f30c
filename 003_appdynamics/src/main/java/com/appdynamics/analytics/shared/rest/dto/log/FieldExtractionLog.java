/*
 * Holds a log line and the fields marked in it, bound by Jackson to the JSON keys "log" and
 * "fields".
 */
package com.appdynamics.analytics.shared.rest.dto.log;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data @AllArgsConstructor @NoArgsConstructor
public class FieldExtractionLog {
    @JsonProperty(value = "log")
    String log;
    @JsonProperty(value = "fields")
    List<LogField> fields;

    /**
     * Scans in list order and returns the first field whose name matches exactly, or null when
     * none does.
     */
    public LogField getField(String fieldName) {
        for (LogField lf : fields) {
            if (lf.getFieldName().equals(fieldName)) {
                return lf;
            }
        }
        return null;
    }
}
