package com.appdynamics.eumcloud.configuration.dto;

import lombok.Data;

/**
 * How a page name is made from a URL: which parts show and which path and anchor segments are kept
 * (type and anchorType: FIRST_N_SEGMENTS, LAST_N_SEGMENTS, SEGMENT_NUMBERS; type REGEX_GROUP uses
 * regexGroupConfig). Segment numbers count from 1.
 */
@Data
public class EUMCloudPageNamingConfig {
    private String type;
    private EUMCloudRegexGroupConfig regexGroupConfig;
    private boolean showProtocol;
    private boolean showDomainName;
    private String domainNameType;
    private boolean showHttpMethod;
    private int firstNSegments;
    private int lastNSegments;
    private int[] segmentNumbers;
    private String anchorType;
    private int anchorFirstNSegments;
    private int anchorLastNSegments;
    private int[] anchorSegmentNumbers;
    private String[] queryStringMatch;
    private String[] postParamsMatch;
}
