/*
 * Carries a log line, a start-to-end span within it and the names of fields already present;
 * Lombok generates accessors, constructors and toString.
 */
package com.appdynamics.analytics.shared.rest.dto.log;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data @AllArgsConstructor @NoArgsConstructor @ToString
public class LogFieldNameRecommendationEntity {
    String log;
    int start;
    int end;
    List<String> existingFields;
}
