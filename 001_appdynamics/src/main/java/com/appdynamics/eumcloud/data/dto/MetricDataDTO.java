package com.appdynamics.eumcloud.data.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One metric value of a record, under its internal (short) name and its long name.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class MetricDataDTO {
    private String metricShortName;
    private String metricLongName;
    private long value;
}
