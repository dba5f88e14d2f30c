package com.appdynamics.eum.dto;

import java.util.LinkedHashMap;

/**
 * Business-transaction correlation items uploaded to the EUM API: a JSON object whose properties are kept as they come.
 */
public class EUMBTCorrelationItems extends LinkedHashMap<String, Object> {
}
