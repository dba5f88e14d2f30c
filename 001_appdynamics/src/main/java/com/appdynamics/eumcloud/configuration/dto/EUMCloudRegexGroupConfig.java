package com.appdynamics.eumcloud.configuration.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A page name made of the given groups of a regular expression matched against the whole URL.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class EUMCloudRegexGroupConfig {
    private String regexp;
    private int[] groups;
}
