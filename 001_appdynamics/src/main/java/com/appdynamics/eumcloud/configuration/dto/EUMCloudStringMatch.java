package com.appdynamics.eumcloud.configuration.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A string criterion: a match type (STARTSWITH, ENDSWITH, CONTAINS, EQUALS, REGEX, INLIST, NOT_EMPTY) and its value.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class EUMCloudStringMatch {
    private String type;
    private String value;
}
