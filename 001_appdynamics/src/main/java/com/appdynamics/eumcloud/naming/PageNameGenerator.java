/*
 * Derives a page name from a URL in a fixed order: blank URL gives null, a matching exclude rule
 * gives null, then a user-configured name, then the first include rule yielding a non-blank name,
 * then the default converter, falling back to "/". Regex work in the exclude and include phases is
 * measured with EUMSafeRegex.CharCounter, reset before each phase and reported as an average
 * afterwards; exceeding its limit ends naming with a fixed fallback name. Names taken from the
 * user, the rules or the converter have each '|' replaced by a space.
 */
package com.appdynamics.eumcloud.naming;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.appdynamics.eum.lang.regex.EUMSafeRegex;
import com.appdynamics.eumcloud.instrument.ADAgentHandle;

import java.util.List;

public class PageNameGenerator {

    /**
     * Returned as the page name, not null, when exclude matching runs over the limit, so such URLs
     * are named rather than excluded.
     */
    private static final String REGEX_EXCLUDE_RULE_FALLBACK = "Regex exclude rules take too long";
    private static final String REGEX_INCLUDE_RULE_FALLBACK = "Regex include rules take too long";

    private static final Logger logger = LoggerFactory.getLogger(PageNameGenerator.class.getName());

    private final List<ExcludeRule> excludeRules;
    private final List<IncludeRule> includeRules;
    /**
     * Used only when no user-configured name or include rule produces a name.
     */
    private final UrlToPageNameConverter defaultPageNameConverter;

    public PageNameGenerator(List<ExcludeRule> excludeRules,
                      List<IncludeRule> includeRules,
                      UrlToPageNameConverter defaultPageNameConverter) {
        this.excludeRules = excludeRules;
        this.includeRules = includeRules;
        this.defaultPageNameConverter = defaultPageNameConverter;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("PageNameGenerator");
        sb.append("{excludeRules=").append(excludeRules);
        sb.append(", includeRules=").append(includeRules);
        sb.append(", defaultPageNameConverter=").append(defaultPageNameConverter);
        sb.append('}');
        return sb.toString();
    }

    public String generateNameForPage(String url, boolean withExcludeRules) {
        return generateNameForPage(new PageNameContext(url), withExcludeRules);
    }

    public boolean matchesAnyExcludeRule(String url) {
        // Unlike generateNameForPage, this path neither resets the char counter nor catches the
        // over-limit exception.
        return matchesAnyExcludeRule(new PageNameContext(url));
    }

    private boolean matchesAnyExcludeRule(PageNameContext context) {
        for (ExcludeRule excludeRule : excludeRules) {
            if (excludeRule.isApplicableTo(context)) {
                logger.trace("Excluding URL [{}] because it matches [{}]", context.getUrl(), excludeRule);
                return true;
            }
        }
        return false;
    }

    private String generateNameForPage(PageNameContext context, boolean withExcludeRules) {
        String url = context.getUrl();
        if (StringUtils.isBlank(url)) {
            return null;
        }
        // Reset so the average reported in the finally block covers only the exclude phase.
        EUMSafeRegex.CharCounter.reset();
        try {
            if (withExcludeRules && matchesAnyExcludeRule(context)) {
                return null;
            }
        } catch (EUMSafeRegex.RegexMatchingOverCharLimitException e) {
            logger.debug(REGEX_EXCLUDE_RULE_FALLBACK + " for url [{}]", context.getUrl());
            ADAgentHandle.reportCountMetric("Naming|" + REGEX_EXCLUDE_RULE_FALLBACK, 1);
            return REGEX_EXCLUDE_RULE_FALLBACK;
        } finally {
            // Runs on every exit from the try, including exclusion and the fallback return.
            ADAgentHandle.reportAverageMetric("Naming|Chars iterated in regex exclude rules", EUMSafeRegex.CharCounter.get());
        }

        String userConfiguredPageName = context.getUserConfiguredPageName();
        // Checked only after exclusion, so an excluded URL gets null even with a configured name.
        if (StringUtils.isNotBlank(userConfiguredPageName)) {
            return sanitizePageName(userConfiguredPageName);
        }
        EUMSafeRegex.CharCounter.reset();
        try {
            for (IncludeRule includeRule : includeRules) {
                if (includeRule.isApplicableTo(context)) {
                    String name = includeRule.generateNormalizedName(context);
                    // An applicable rule that yields a blank name does not stop the loop; later
                    // rules are still tried.
                    if (StringUtils.isNotBlank(name)) {
                        return sanitizePageName(name);
                    }
                }
            }
        } catch (EUMSafeRegex.RegexMatchingOverCharLimitException e) {
            logger.debug(REGEX_INCLUDE_RULE_FALLBACK + " for url [{}]", context.getUrl());
            ADAgentHandle.reportCountMetric("Naming|" + REGEX_INCLUDE_RULE_FALLBACK, 1);
            return REGEX_INCLUDE_RULE_FALLBACK;
        } finally {
            ADAgentHandle.reportAverageMetric("Naming|Chars iterated in regex include rules", EUMSafeRegex.CharCounter.get());
        }

        String pageName = defaultPageNameConverter.generateNormalizedName(context);
        // For example, a converter result of "a|b" becomes "a b", and a blank result becomes "/".
        return StringUtils.isNotBlank(pageName) ? sanitizePageName(pageName) : "/";
    }

    public String generateNameForPage(String url) {
        return generateNameForPage(url, true);
    }

    public String generateNameForPage(PageNameContext context) {
        return generateNameForPage(context, true);
    }

    private String sanitizePageName(String pageName) {
        // Each '|' becomes a space; metric names in this class use '|' between levels.
        return pageName.replace('|', ' ');
    }
}
