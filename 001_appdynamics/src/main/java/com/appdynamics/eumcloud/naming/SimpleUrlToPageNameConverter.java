/*
 * Builds a page name by parsing the trimmed URL into a java.net.URI and asking each configured
 * strategy for one part: HTTP method, scheme, host, path segments, query plus POST parameters, and
 * anchor segments. Each part is appended with its fixed prefix or suffix only when it is
 * non-empty, so a strategy that returns null or "" simply drops that part. Each strategy type has
 * a NULL instance that returns null and so switches its part off. The strategies defined here keep
 * no per-call state, so one converter can be reused across calls.
 */
package com.appdynamics.eumcloud.naming;

import org.apache.commons.lang.StringUtils;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Names a page by the parts of its URL that its strategies keep, in this order:
 * "METHOD protocol://domain/path/segments?query&amp;post#/anchor/segments".
 * A URL that is no valid URI throws IllegalArgumentException.
 */
public class SimpleUrlToPageNameConverter extends UrlToPageNameConverter {

    /**
     * One part of the name, read from the context, the parsed URI or both; returning null leaves
     * the part out.
     */
    interface UrlPart {
        String extract(PageNameContext context, URI uri);
    }

    public interface ProtocolStrategy extends UrlPart {
        /**
         * Always returns null, which append treats as absent, so no scheme and no "://" appear.
         */
        ProtocolStrategy NULL = (context, uri) -> null;
    }

    public interface DomainNameStrategy extends UrlPart {
        /**
         * Always returns null, so the host is left out of the name.
         */
        DomainNameStrategy NULL = (context, uri) -> null;
    }

    public interface HttpMethodStrategy extends UrlPart {
        /**
         * Always returns null, so no method and no trailing space appear.
         */
        HttpMethodStrategy NULL = (context, uri) -> null;
    }

    public static class ProtocolExtractor implements ProtocolStrategy {
        @Override
        public String extract(PageNameContext context, URI uri) {
            // The URI scheme, e.g. "https"; null for a relative URL such as "/cart", which drops
            // both the scheme and the following "://".
            return uri.getScheme();
        }
    }

    public static class HttpMethodExtractor implements HttpMethodStrategy {
        @Override
        public String extract(PageNameContext context, URI uri) {
            // Taken from the context rather than the URL; null when never set, which drops the
            // method and its trailing space.
            return context.getHttpMethod();
        }
    }

    public static class FullDomainNameExtractor implements DomainNameStrategy {
        @Override
        public String extract(PageNameContext context, URI uri) {
            // Host as java.net.URI parses it; null for a relative URL, which leaves the host out.
            return uri.getHost();
        }
    }

    /**
     * The labels of the host before its last two, e.g. "shop.eu" of "shop.eu.example.com".
     */
    public static class SubDomainNameExtractor implements DomainNameStrategy {
        @Override
        public String extract(PageNameContext context, URI uri) {
            // StringUtils.split drops empty tokens and returns null for a null host, as with a
            // relative URL.
            String[] labels = StringUtils.split(uri.getHost(), '.');
            // Keeps all labels but the last two: "a.b.example.com" splits into 4 labels and joins
            // indexes 0 and 1 into "a.b"; a two-label host such as "example.com" gives null.
            return labels == null || labels.length <= 2 ? null : StringUtils.join(labels, '.', 0, labels.length - 2);
        }
    }

    /**
     * Picks segments of a path (or anchor) split at the separator; empty segments don't count.
     */
    public abstract static class SegmentExtractor {
        private final char separator;

        SegmentExtractor(char separator) {
            this.separator = separator;
        }

        /**
         * Chooses which of the non-empty segments to keep; the returned order is the order they
         * appear in the name.
         */
        abstract List<String> select(List<String> segments);

        String extract(String path) {
            // A null path becomes "", which splits into no segments; Arrays.asList gives a
            // fixed-size list, so select must not add to or remove from it.
            List<String> picked = select(Arrays.asList(StringUtils.split(StringUtils.defaultString(path), separator)));
            // Joins with the same separator, e.g. ["shop", "cart"] with '/' gives "shop/cart"; no
            // leading separator is added here, generateName adds it.
            return picked.isEmpty() ? null : StringUtils.join(picked, separator);
        }
    }

    public static class FirstNSegmentsOfPathExtractor extends SegmentExtractor {
        private final int n;

        public FirstNSegmentsOfPathExtractor(int n, char separator) {
            super(separator);
            this.n = n;
        }

        @Override
        List<String> select(List<String> segments) {
            // Clamps n to the segment count and to zero: n=2 on "/a/b/c" keeps [a, b], n=5 keeps
            // all three, and a negative n keeps none, so the part is dropped.
            return segments.subList(0, Math.max(0, Math.min(n, segments.size())));
        }
    }

    public static class LastNSegmentsOfPathExtractor extends SegmentExtractor {
        private final int n;

        public LastNSegmentsOfPathExtractor(int n, char separator) {
            super(separator);
            this.n = n;
        }

        @Override
        List<String> select(List<String> segments) {
            // The start index is size-n clamped into 0..size: n=2 on "/a/b/c" keeps [b, c], an n
            // above size keeps all, and a negative n gives start min(size, size-n) = size, an
            // empty list.
            return segments.subList(Math.min(segments.size(), Math.max(0, segments.size() - n)), segments.size());
        }
    }

    /**
     * Segment numbers count from 1; numbers outside the path are skipped.
     */
    public static class IndexedSegmentsOfPathExtractor extends SegmentExtractor {
        private final int[] segmentNumbers;

        public IndexedSegmentsOfPathExtractor(int[] segmentNumbers, char separator) {
            super(separator);
            // Cloned, so later changes to the caller's array don't alter this extractor; null
            // means no numbers, so nothing is ever picked.
            this.segmentNumbers = segmentNumbers == null ? new int[0] : segmentNumbers.clone();
        }

        @Override
        List<String> select(List<String> segments) {
            List<String> picked = new ArrayList<>();
            // Follows the order and repeats of the numbers given: {3, 1, 3} on "/a/b/c" gives
            // "c/a/c".
            for (int number : segmentNumbers) {
                // Numbers are 1-based; 0, negatives and numbers past the last segment are skipped
                // rather than throwing.
                if (number >= 1 && number <= segments.size()) {
                    picked.add(segments.get(number - 1));
                }
            }
            return picked;
        }
    }

    public static class PathSegmentStrategy {
        /**
         * Shared instance with no extractor, so extract returns null and the path is left out.
         */
        public static final PathSegmentStrategy NULL = new PathSegmentStrategy(null);
        private final SegmentExtractor extractor;

        public PathSegmentStrategy(SegmentExtractor extractor) {
            this.extractor = extractor;
        }

        /**
         * Takes the raw string rather than the context, so the same class also serves the anchor.
         */
        String extract(String path) {
            return extractor == null ? null : extractor.extract(path);
        }
    }

    public static class AnchorSegmentStrategy extends PathSegmentStrategy {
        /**
         * Hides PathSegmentStrategy.NULL with an instance of this subtype, so it fits the anchor
         * parameter.
         */
        public static final AnchorSegmentStrategy NULL = new AnchorSegmentStrategy(null);

        public AnchorSegmentStrategy(SegmentExtractor extractor) {
            super(extractor);
        }
    }

    /**
     * Keeps the named parameters of a form-encoded string, in their order there.
     */
    public static class QueryStringExtractor {
        public static final QueryStringExtractor NULL = new QueryStringExtractor(null);
        private final Set<String> names;

        public QueryStringExtractor(String[] names) {
            // Names are copied into a set, so duplicates collapse and their order doesn't matter;
            // null means no names, so every parameter is dropped.
            this.names = names == null ? new HashSet<>() : new HashSet<>(Arrays.asList(names));
        }

        String extract(String params) {
            List<String> kept = new ArrayList<>();
            // Split at '&' with empty pieces dropped; kept pairs stay in their input order.
            for (String param : StringUtils.split(StringUtils.defaultString(params), '&')) {
                // Matches on the text before the first '=', so "id=7" and a bare "id" both match
                // the name "id"; values are kept as given, not decoded.
                if (names.contains(StringUtils.substringBefore(param, "="))) {
                    kept.add(param);
                }
            }
            // Example: names {"id"} on "id=7&x=1&id=8" give "id=7&id=8"; when nothing is kept the
            // result is null.
            return kept.isEmpty() ? null : StringUtils.join(kept, '&');
        }
    }

    public static class HttpPostParamsExtractor extends QueryStringExtractor {
        /**
         * Hides QueryStringExtractor.NULL with an instance of this subtype, so it fits the
         * POST-parameter argument.
         */
        public static final HttpPostParamsExtractor NULL = new HttpPostParamsExtractor(null);

        public HttpPostParamsExtractor(String[] names) {
            super(names);
        }
    }

    /**
     * Headers are not taken into page names; NULL is the only instance.
     */
    public static class HttpHeadersExtractor {
        public static final HttpHeadersExtractor NULL = new HttpHeadersExtractor();

        private HttpHeadersExtractor() {
        }
    }

    /**
     * Each strategy field must be non-null, since generateName calls every one without a null
     * check; pass the type's NULL instance to switch a part off.
     */
    private final ProtocolStrategy protocol;
    private final DomainNameStrategy domainName;
    private final PathSegmentStrategy pathSegment;
    private final QueryStringExtractor queryString;
    private final HttpPostParamsExtractor postParams;
    private final AnchorSegmentStrategy anchorSegment;
    private final HttpMethodStrategy httpMethod;

    public SimpleUrlToPageNameConverter(ProtocolStrategy protocol, DomainNameStrategy domainName, PathSegmentStrategy pathSegment,
                                        QueryStringExtractor queryString, HttpPostParamsExtractor postParams,
                                        AnchorSegmentStrategy anchorSegment, HttpHeadersExtractor headers, HttpMethodStrategy httpMethod) {
        this.protocol = protocol;
        this.domainName = domainName;
        this.pathSegment = pathSegment;
        this.queryString = queryString;
        this.postParams = postParams;
        this.anchorSegment = anchorSegment;
        this.httpMethod = httpMethod;
    }

    @Override
    public String generateName(PageNameContext context) {
        // A null URL throws NullPointerException here; trimming first lets URLs with surrounding
        // spaces parse, which URI.create would otherwise reject.
        URI uri = URI.create(context.getUrl().trim());
        StringBuilder name = new StringBuilder();
        append(name, httpMethod.extract(context, uri), "", " ");
        append(name, protocol.extract(context, uri), "", "://");
        append(name, domainName.extract(context, uri), "", "");
        // The "/" prefix is needed because the extractors drop empty segments, including the
        // leading one.
        append(name, pathSegment.extract(uri.getPath()), "/", "");
        // Reads the raw query, so percent-encoded values stay encoded in the name.
        String query = queryString.extract(uri.getRawQuery());
        String post = postParams.extract(context.getPostParams());
        // Joins the query and POST parameters with '&' when both are present, e.g. "?id=7&step=2";
        // otherwise defaultString(query, post) yields whichever is non-null, or null so the "?" is
        // dropped.
        append(name, query == null || post == null ? StringUtils.defaultString(query, post) : query + '&' + post, "?", "");
        // Uses the decoded fragment with a "#/" prefix: "#/a/b" splits into [a, b], so with the
        // last-1 anchor segment and separator '/' the name ends in "#/b".
        append(name, anchorSegment.extract(uri.getFragment()), "#/", "");
        return name.toString();
    }

    private static void append(StringBuilder name, String part, String before, String after) {
        // isNotEmpty skips null and "" parts together with their prefix and suffix, so no stray
        // "://" or "?" appears.
        if (StringUtils.isNotEmpty(part)) {
            name.append(before).append(part).append(after);
        }
    }
}
