package com.appdynamics.eumcloud.naming;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.appdynamics.eum.lang.regex.EUMSafeRegex;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Generates page name from URL by concatenating the regexp groups of the specified regular expression and 
 * selected group numbers, in ascending order of the group numbers. The regular expression is matched
 * against the whole URL to generate the name.
 */
class UrlToPageNameConverterByRegexGroup extends UrlToPageNameConverter {
    private static final Logger logger = LoggerFactory.getLogger(UrlToPageNameConverterByRegexGroup.class.getName());
    private final Pattern pattern;
    private final int[] groups;

    /**
     * Constructs an UrlToPageName object with the specified regular expression and groups.
     * @param regexp The regular expression to generate the name
     * @param groups Indicates which groups should be concatenated
     */
    public UrlToPageNameConverterByRegexGroup(String regexp, int[] groups) {
        // A malformed regexp throws PatternSyntaxException here, at construction rather than per
        // URL.
        this.pattern = Pattern.compile(regexp);
        // The array is copied before sorting so the caller's array is not reordered. Given {3, 1},
        // the name is group 1 followed by group 3. Duplicate numbers are kept and appended twice.
        this.groups = Arrays.copyOf(groups, groups.length);
        Arrays.sort(this.groups);
    }

    /**
     * @see UrlToPageNameConverter#generateName(PageNameContext)
     */
    @Override
    public String generateName(PageNameContext context) throws IllegalArgumentException {
        String urlString = context.getUrl();
        StringBuilder sb = new StringBuilder();
        Matcher matcher = EUMSafeRegex.createSafeRegexMatcher(pattern, urlString);
        try {
            // The pattern must match the entire URL; a partial match contributes nothing.
            if (matcher.matches()) {
                int groupCount = matcher.groupCount();
                try {
                    for (int i = 0; i < groups.length; i++) {
                        int group = groups[i];
                        // Group numbers outside 0..groupCount are skipped silently rather than
                        // failing. Group 0 appends the whole match.
                        if (group >= 0 && group <= groupCount && matcher.group(group) != null) {
                            sb.append(matcher.group(group));
                        }
                    }
                } catch (Exception ex) {
                    throw new IllegalArgumentException(
                            "Error extracting regexp groups from urlString [" + urlString + "], regexp [" + pattern.pattern() + "]" +
                                    " and groups " + Arrays.toString(groups), ex);
                }
            }
        } catch (EUMSafeRegex.RegexTimeoutException e) {
            if (logger.isDebugEnabled()) {
                logger.debug(e.getMessage() + ". Regex: " + pattern.pattern());
            }
            // On timeout the name becomes this fixed marker instead of an exception.
            sb.append("(Bad regex timed out)");
        }

        String pageName = sb.toString();

        // Both no match and all-empty groups end up with this placeholder.
        if (pageName.length() == 0) {
            pageName = "(Empty page name)";
        }

        if (logger.isDebugEnabled()) {
            logger.debug("[" + this + "] generated page name [" + pageName + "] for URL [" + urlString + "]");
        }

        return pageName;
    }

    @Override
    boolean isForceDowncaseName() {
        return true;
    }

    public String toString() {
        return new StringBuilder("UrlToPageNameConverterByRegexGroup{").append("pattern=").append(this.pattern)
                .append(", groups=").append(Arrays.toString(this.groups)).append('}').toString();
    }
}
