package com.appdynamics.eumcloud.configuration.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A rule for JavaScript errors to ignore: script name, line number (0 or below: any line) and error message.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class EUMCloudIgnoreJavaScriptErrorConfigRule {
    private boolean enabled;
    private EUMCloudStringMatch scriptName;
    private int lineNumber;
    private EUMCloudStringMatch errorMessage;
}
