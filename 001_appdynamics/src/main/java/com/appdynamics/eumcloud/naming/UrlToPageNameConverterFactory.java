/*
 * Turns a page-naming configuration into a converter. Type REGEX_GROUP gives a regex-group
 * converter, a configuration that selects no naming parts gives a converter built from the rule
 * name, and anything else gives a SimpleUrlToPageNameConverter assembled from one strategy per URL
 * part. Each part strategy is chosen independently from cfg and falls back to a NULL strategy when
 * that part is disabled or unset. Unrecognised type strings fail with a RuntimeException that
 * lists the valid values. Two shared defaults name pages by full domain plus the first two path
 * segments, or virtual pages by full domain plus the first two anchor segments.
 */
package com.appdynamics.eumcloud.naming;

import com.appdynamics.eumcloud.configuration.dto.EUMCloudPageNamingConfig;
import com.appdynamics.eumcloud.configuration.dto.EUMCloudRegexGroupConfig;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Factory for constructing UrlToPageNameConverter instances.
 */
public class UrlToPageNameConverterFactory {
    public static final NullPageNameConverter NULL_PAGE_NAME_CONVERTER = new NullPageNameConverter();

    /**
     * Names a page by its full domain name and the first two segments of its path.
     */
    public static final SimpleUrlToPageNameConverter DEFAULT_PAGE_NAME_CONVERTER = new SimpleUrlToPageNameConverter(
        SimpleUrlToPageNameConverter.ProtocolExtractor.NULL,
        new SimpleUrlToPageNameConverter.FullDomainNameExtractor(),
        new SimpleUrlToPageNameConverter.PathSegmentStrategy(new SimpleUrlToPageNameConverter.FirstNSegmentsOfPathExtractor(2, '/')),
        SimpleUrlToPageNameConverter.QueryStringExtractor.NULL, SimpleUrlToPageNameConverter.HttpPostParamsExtractor.NULL,
        SimpleUrlToPageNameConverter.AnchorSegmentStrategy.NULL, SimpleUrlToPageNameConverter.HttpHeadersExtractor.NULL,
        SimpleUrlToPageNameConverter.HttpMethodExtractor.NULL);

    /**
     * Names a virtual page by its full domain name and the first two segments of its anchor.
     */
    public static final SimpleUrlToPageNameConverter DEFAULT_VIRTUAL_PAGE_NAME_CONVERTER = new SimpleUrlToPageNameConverter(
        SimpleUrlToPageNameConverter.ProtocolExtractor.NULL,
        new SimpleUrlToPageNameConverter.FullDomainNameExtractor(),
        SimpleUrlToPageNameConverter.PathSegmentStrategy.NULL, SimpleUrlToPageNameConverter.QueryStringExtractor.NULL,
        SimpleUrlToPageNameConverter.HttpPostParamsExtractor.NULL,
        new SimpleUrlToPageNameConverter.AnchorSegmentStrategy(new SimpleUrlToPageNameConverter.FirstNSegmentsOfPathExtractor(2, '/')),
        SimpleUrlToPageNameConverter.HttpHeadersExtractor.NULL, SimpleUrlToPageNameConverter.HttpMethodExtractor.NULL);

    public static UrlToPageNameConverter createUrlToPageNameConverter(String ruleName, EUMCloudPageNamingConfig cfg) {
        // A missing configuration is treated as a setup error rather than falling back to a
        // default converter.
        if(cfg == null)
            throw new IllegalStateException("EUMCloudPageNamingConfig should not be null");

        // REGEX_GROUP must be checked first, because the simple path passes cfg.getType() to
        // createUrlPathSegmentExtractionStrategy, which would reject it as an unknown segment
        // type.
        if("REGEX_GROUP".equals(cfg.getType())) {
            EUMCloudRegexGroupConfig regexGroupConfig = cfg.getRegexGroupConfig();
            return new UrlToPageNameConverterByRegexGroup(regexGroupConfig.getRegexp(), regexGroupConfig.getGroups());
        } else if (isUseRuleNameConfig(cfg)){
            return new UrlToStaticPageNameConverter(ruleName);
        } else {
            return  createSimpleUrlToPageNameConverter(cfg);
        }
    }

    static SimpleUrlToPageNameConverter createSimpleUrlToPageNameConverter(EUMCloudPageNamingConfig cfg) {
        SimpleUrlToPageNameConverter.ProtocolStrategy protocol = createUrlProtocolExtractionStrategy(cfg);
        SimpleUrlToPageNameConverter.DomainNameStrategy domainName = createUrlDomainNameExtractionStrategy(cfg);
        SimpleUrlToPageNameConverter.PathSegmentStrategy pathSegment = createUrlPathSegmentExtractionStrategy(cfg, '/');
        // Query-string and post-parameter extractors are always built from the configured match
        // arrays, whereas the other parts use NULL strategies when disabled.
        SimpleUrlToPageNameConverter.QueryStringExtractor queryString = new SimpleUrlToPageNameConverter.QueryStringExtractor(cfg.getQueryStringMatch());
        SimpleUrlToPageNameConverter.AnchorSegmentStrategy anchorSegment = createUrlAnchorSegmentExtractionStrategy(cfg, '/');
        SimpleUrlToPageNameConverter.HttpMethodStrategy httpMethod = createHttpMethodExtractionStrategy(cfg);
        SimpleUrlToPageNameConverter.HttpPostParamsExtractor postParams = new SimpleUrlToPageNameConverter.HttpPostParamsExtractor(cfg.getPostParamsMatch());

        // On this path the headers slot always gets the NULL extractor, so configured names never
        // include headers.
        return new SimpleUrlToPageNameConverter(protocol,
                                                domainName,
                                                pathSegment,
                                                queryString,
                                                postParams,
                                                anchorSegment,
                                                SimpleUrlToPageNameConverter.HttpHeadersExtractor.NULL,
                                                httpMethod);
    }

    static boolean isUseRuleNameConfig(EUMCloudPageNamingConfig cfg){
        // All seven conditions must hold. A null match array and an empty one are treated alike,
        // so queryStringMatch = {} still counts as no query-string naming.
        return (!cfg.isShowProtocol() && !cfg.isShowDomainName() && !cfg.isShowHttpMethod() &&
                (cfg.getType() == null) && (cfg.getAnchorType() == null) &&
                (cfg.getQueryStringMatch() == null ? true : cfg.getQueryStringMatch().length == 0) &&
                (cfg.getPostParamsMatch() == null ? true : cfg.getPostParamsMatch().length == 0)
        );
    }

    static SimpleUrlToPageNameConverter.ProtocolStrategy createUrlProtocolExtractionStrategy(EUMCloudPageNamingConfig cfg) {
        return cfg.isShowProtocol() ?
                new SimpleUrlToPageNameConverter.ProtocolExtractor() :
                SimpleUrlToPageNameConverter.ProtocolStrategy.NULL;
    }

    static SimpleUrlToPageNameConverter.HttpMethodStrategy createHttpMethodExtractionStrategy(EUMCloudPageNamingConfig cfg) {
        return cfg.isShowHttpMethod() ?
                new SimpleUrlToPageNameConverter.HttpMethodExtractor() :
                SimpleUrlToPageNameConverter.HttpMethodStrategy.NULL;
    }

    static SimpleUrlToPageNameConverter.DomainNameStrategy createUrlDomainNameExtractionStrategy(EUMCloudPageNamingConfig cfg) {
        boolean showDomainName = cfg.isShowDomainName();
        String type = cfg.getDomainNameType();
        SimpleUrlToPageNameConverter.DomainNameStrategy domainName = SimpleUrlToPageNameConverter.DomainNameStrategy.NULL;
        // With showDomainName false, domainNameType is ignored entirely, even when it holds an
        // unrecognised value.
        if (showDomainName) {
            // A null type defaults to the full domain, so showDomainName=true alone is enough to
            // select it.
            if (type == null || "SHOW_FULL_DOMAIN".equals(type)) {
                domainName = new SimpleUrlToPageNameConverter.FullDomainNameExtractor();
            } else if ("SHOW_SUB_DOMAIN".equals(type)) {
                domainName = new SimpleUrlToPageNameConverter.SubDomainNameExtractor();
            } else {
                // An unrecognised type fails only when the domain is shown; for example,
                // showDomainName=true with type "X" throws here.
                throw new RuntimeException("EUMCloudPageNamingConfig.showDomainName is [true]" +
                        ", but EUMCloudPageNamingConfig.domainNameType is [" + type + "] which is not recognized" +
                        "; expecting one of [" + "SHOW_FULL_DOMAIN" + ", " + "SHOW_SUB_DOMAIN" + "] instead");
            }
        }
        return domainName;
    }

    /**
     * Used only to build the error messages below; the switch cases spell out the same names
     * themselves.
     */
    private static final List<String> SEGMENT_EXTRACTOR_TYPES = Collections.unmodifiableList(Arrays.asList(
            "FIRST_N_SEGMENTS", "LAST_N_SEGMENTS", "SEGMENT_NUMBERS"));

    static SimpleUrlToPageNameConverter.PathSegmentStrategy createUrlPathSegmentExtractionStrategy(EUMCloudPageNamingConfig cfg, char separator) {
        String type = cfg.getType();

        // The null check has to come before the switch, because switching on a null String throws
        // NullPointerException. A null type means the name has no path segments.
        if (type == null) {
            return SimpleUrlToPageNameConverter.PathSegmentStrategy.NULL;
        }

        SimpleUrlToPageNameConverter.SegmentExtractor segmentExtractor = null;
        switch(type) {
            case "FIRST_N_SEGMENTS":
                // Each case reads only the setting for its own type; FIRST_N_SEGMENTS with
                // firstNSegments 2, for example, ignores lastNSegments and segmentNumbers.
                segmentExtractor = new SimpleUrlToPageNameConverter.FirstNSegmentsOfPathExtractor(cfg.getFirstNSegments(), separator);
                break;
            case "LAST_N_SEGMENTS":
                segmentExtractor = new SimpleUrlToPageNameConverter.LastNSegmentsOfPathExtractor(cfg.getLastNSegments(), separator);
                break;
            case "SEGMENT_NUMBERS":
                segmentExtractor = new SimpleUrlToPageNameConverter.IndexedSegmentsOfPathExtractor(
                        cfg.getSegmentNumbers(), separator);
                break;
            default:
                // Any other value, REGEX_GROUP included, is rejected here with the accepted names.
                throw new RuntimeException("EUMCloudPageNamingConfig.type is [" + type + "]" +
                        ", expecting one of " + SEGMENT_EXTRACTOR_TYPES);
        }
        return new SimpleUrlToPageNameConverter.PathSegmentStrategy(segmentExtractor);
    }

    static SimpleUrlToPageNameConverter.AnchorSegmentStrategy createUrlAnchorSegmentExtractionStrategy(EUMCloudPageNamingConfig cfg, char separator) {
        // Mirrors the path-segment selection but reads anchorType and the anchor-prefixed
        // settings, so path and anchor parts are configured independently.
        String type = cfg.getAnchorType();

        // As with the path type, a null anchor type must return before the switch to avoid a
        // NullPointerException.
        if (type == null) {
            return SimpleUrlToPageNameConverter.AnchorSegmentStrategy.NULL;
        }

        SimpleUrlToPageNameConverter.SegmentExtractor segmentExtractor = null;
        switch(type) {
            case "FIRST_N_SEGMENTS":
                segmentExtractor = new SimpleUrlToPageNameConverter.FirstNSegmentsOfPathExtractor(cfg.getAnchorFirstNSegments(), separator);
                break;
            case "LAST_N_SEGMENTS":
                segmentExtractor = new SimpleUrlToPageNameConverter.LastNSegmentsOfPathExtractor(cfg.getAnchorLastNSegments(), separator);
                break;
            case "SEGMENT_NUMBERS":
                segmentExtractor = new SimpleUrlToPageNameConverter.IndexedSegmentsOfPathExtractor(
                        cfg.getAnchorSegmentNumbers(), separator);
                break;
            default:
                // The message names anchorType so a bad anchor setting is not confused with a bad
                // path type.
                throw new RuntimeException("EUMCloudPageNamingConfig.anchorType is [" + type + "]" +
                        ", expecting one of " + SEGMENT_EXTRACTOR_TYPES);
        }
        return new SimpleUrlToPageNameConverter.AnchorSegmentStrategy(segmentExtractor);
    }
}
