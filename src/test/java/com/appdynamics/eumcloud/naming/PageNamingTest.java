/*
 * Checks page naming. PageNameGenerator applies exclude rules first, then include rules, then the
 * default URL converter, while configured converters build names from parts of the URL and
 * request. The tests also cover the string matcher types, the JavaScript error ignore list, naming
 * records built from browser records, and JsErrorRecord truncation. The generator helper builds a
 * new instance on each call; the regex character limit is static, so the test that lowers it
 * restores it in a finally block.
 */
package com.appdynamics.eumcloud.naming;

import com.appdynamics.eum.lang.regex.EUMSafeRegex;
import com.appdynamics.eumcloud.configuration.dto.EUMCloudIgnoreJavaScriptErrorConfigRule;
import com.appdynamics.eumcloud.configuration.dto.EUMCloudPageNamingConfig;
import com.appdynamics.eumcloud.configuration.dto.EUMCloudRegexGroupConfig;
import com.appdynamics.eumcloud.configuration.dto.EUMCloudStringMatch;
import com.appdynamics.eumcloud.data.dto.BrowserRecord;
import com.appdynamics.eumcloud.data.dto.IOSRecord;
import org.apache.commons.lang.StringUtils;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PageNamingTest {

    private static EUMCloudStringMatch match(String type, String value) {
        return new EUMCloudStringMatch(type, value);
    }

    /**
     * Builds a REGEX_GROUP config that names a page from the listed capture groups.
     */
    private static EUMCloudPageNamingConfig regexGroup(String regexp, int... groups) {
        EUMCloudPageNamingConfig cfg = new EUMCloudPageNamingConfig();
        cfg.setType("REGEX_GROUP");
        cfg.setRegexGroupConfig(new EUMCloudRegexGroupConfig(regexp, groups));
        return cfg;
    }

    /**
     * One exclude rule for URLs containing /health, an include rule naming checkout URLs
     * "Checkout" with a default config, and an include rule naming item URLs from regex groups 2
     * and 1.
     */
    private static PageNameGenerator generator() {
        return new PageNameGenerator(
                Collections.singletonList(new ExcludeRule(match("CONTAINS", "/health"))),
                Arrays.asList(new IncludeRule("Checkout", match("STARTSWITH", "https://shop.example.com/checkout"), new EUMCloudPageNamingConfig()),
                        new IncludeRule("Items", match("REGEX", ".*/item/.*"), regexGroup("https://([^/]*)/item/([A-Z]+)/.*", 2, 1))),
                UrlToPageNameConverterFactory.DEFAULT_PAGE_NAME_CONVERTER);
    }

    @Test
    public void pagesAreNamedByRulesThenTheDefaultConverter() {
        PageNameGenerator generator = generator();
        // An excluded URL gives null; the two-argument form with false bypasses the exclude rule
        // and gives the default converter's name, without the scheme.
        assertNull(generator.generateNameForPage("https://shop.example.com/health/check"));
        assertEquals("shop.example.com/health/check",
                generator.generateNameForPage("https://shop.example.com/health/check", false));
        // The checkout rule's own name is used whatever the query string holds.
        assertEquals("Checkout", generator.generateNameForPage("https://shop.example.com/checkout/pay?card=1"));
        // The groups are joined with no separator, host first, and the item code is lower-cased,
        // giving shop.example.comabc even though the config lists group 2 first.
        assertEquals("shop.example.comabc", generator.generateNameForPage("https://shop.example.com/item/ABC/9"));
        // For /a/b/c the default converter gives host/a/b, leaving out c, the query and the
        // fragment.
        assertEquals("shop.example.com/a/b", generator.generateNameForPage("https://shop.example.com/a/b/c?q=1#x"));
        // A file URL with no host names as "/", and a blank URL gives null.
        assertEquals("/", generator.generateNameForPage("file:///"));
        assertNull(generator.generateNameForPage(" "));
    }

    @Test
    public void anExcludeRuleWinsOverAUserConfiguredName() {
        // The exclude check runs before the user-configured name is used, so an excluded URL stays
        // unnamed; a kept URL takes the user name with "|" replaced by a space.
        PageNameContext excluded = new PageNameContext("https://shop.example.com/health");
        excluded.setUserConfiguredPageName("Health");
        assertNull(generator().generateNameForPage(excluded));
        PageNameContext named = new PageNameContext("https://shop.example.com/checkout");
        named.setUserConfiguredPageName("My|Page");
        assertEquals("My Page", generator().generateNameForPage(named));
        assertTrue(generator().matchesAnyExcludeRule("http://h/health"));
    }

    @Test
    public void aRegexOverItsCharacterLimitGivesTheFallbackName() {
        PageNameGenerator generator = new PageNameGenerator(
                Collections.singletonList(new ExcludeRule(match("REGEX", ".*zz"))), Collections.emptyList(),
                UrlToPageNameConverterFactory.DEFAULT_PAGE_NAME_CONVERTER);
        // When the exclude regex exceeds the character limit, the generator returns a fixed
        // fallback name instead of null or a URL-based name; the limit is reset to -1 in finally
        // so the low value does not leak into later tests.
        EUMSafeRegex.CharCounter.setLimit(50);
        try {
            assertEquals("Regex exclude rules take too long", generator.generateNameForPage("http://h/" + StringUtils.repeat("ab", 200)));
        } finally {
            EUMSafeRegex.CharCounter.setLimit(-1);
        }
    }

    @Test
    public void configuredConvertersNameByTheirParts() {
        // Traced result: the method POST leads, then protocol and the sub-domain part eu.shop,
        // then the last path segment c, only the query parameter id=7 and the post parameter
        // form=f, and from the fragment /r/s/t only segment 2, s, since segment 9 does not exist.
        EUMCloudPageNamingConfig cfg = new EUMCloudPageNamingConfig();
        cfg.setShowProtocol(true);
        cfg.setShowDomainName(true);
        cfg.setDomainNameType("SHOW_SUB_DOMAIN");
        cfg.setShowHttpMethod(true);
        cfg.setType("LAST_N_SEGMENTS");
        cfg.setLastNSegments(1);
        cfg.setAnchorType("SEGMENT_NUMBERS");
        cfg.setAnchorSegmentNumbers(new int[]{2, 9});
        cfg.setQueryStringMatch(new String[]{"id"});
        cfg.setPostParamsMatch(new String[]{"form"});
        PageNameContext context = new PageNameContext("https://eu.shop.example.com/a/b/c?x=1&id=7#/r/s/t");
        context.setHttpMethod("POST");
        context.setPostParams("form=f&other=o");
        assertEquals("POST https://eu.shop/c?id=7&form=f#/s",
                UrlToPageNameConverterFactory.createUrlToPageNameConverter("rule", cfg).generateName(context));

        // A config with no type names the page by the rule name.
        assertEquals("rule", UrlToPageNameConverterFactory.createUrlToPageNameConverter("rule", new EUMCloudPageNamingConfig())
                .generateName(context));
        // a group that takes no part in the match adds nothing
        assertEquals("shop", UrlToPageNameConverterFactory.createUrlToPageNameConverter("rule", regexGroup("https://(shop)(/item)?/", 1, 2))
                .generateName(new PageNameContext("https://shop/")));
        // An unknown segment type is refused when the converter is created, with the type in the
        // message.
        cfg.setType("NO_SUCH_TYPE");
        try {
            UrlToPageNameConverterFactory.createUrlToPageNameConverter("rule", cfg);
            throw new AssertionError("an unknown segment type must be refused");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().contains("NO_SUCH_TYPE"));
        }
    }

    @Test
    public void eachMatcherType() {
        // EQUALS needs the whole string, REGEX must match all of the input since b alone fails on
        // abc, INLIST accepts an entry after a comma and space, and NOT_EMPTY treats a blank
        // string as empty.
        assertTrue(StringMatcherStrategy.createStringMatcher("STARTSWITH", "ab").matches("abc"));
        assertTrue(StringMatcherStrategy.createStringMatcher("ENDSWITH", "bc").matches("abc"));
        assertTrue(StringMatcherStrategy.createStringMatcher("CONTAINS", "b").matches("abc"));
        assertFalse(StringMatcherStrategy.createStringMatcher("EQUALS", "ab").matches("abc"));
        assertTrue(StringMatcherStrategy.createStringMatcher("REGEX", "a.c").matches("abc"));
        assertFalse(StringMatcherStrategy.createStringMatcher("REGEX", "b").matches("abc"));
        assertTrue(StringMatcherStrategy.createStringMatcher("INLIST", "x, abc").matches("abc"));
        assertFalse(StringMatcherStrategy.createStringMatcher("NOT_EMPTY", null).matches(" "));
        try {
            // An unknown matcher type is refused at creation, with its name in the message.
            StringMatcherStrategy.createStringMatcher("LIKE", "a");
            throw new AssertionError("an unknown matcher type must be refused");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().contains("LIKE"));
        }
    }

    @Test
    public void ignoredJavaScriptErrors() {
        // The rule needs all three parts to match: a script URL ending vendor.js, error line value
        // 12 and a message containing undefined; changing the line or the script means the error
        // is not ignored.
        EUMCloudIgnoreJavaScriptErrorConfigRule rule = new EUMCloudIgnoreJavaScriptErrorConfigRule(true,
                match("ENDSWITH", "vendor.js"), 12, match("CONTAINS", "undefined"));
        EUMCloudIgnoreJavaScriptErrorConfigRule noScriptValue = new EUMCloudIgnoreJavaScriptErrorConfigRule(true,
                match("EQUALS", null), 0, null);
        EUMCloudIgnoreJavaScriptErrorConfigRule disabled = new EUMCloudIgnoreJavaScriptErrorConfigRule(false,
                null, 0, null);
        // Only one matcher remains of the three rules, so both the disabled rule and the rule with
        // a null EQUALS value are left out.
        ListOfJavaScriptErrorMatchers matchers = new ListOfJavaScriptErrorMatchers(
                new EUMCloudIgnoreJavaScriptErrorConfigRule[]{noScriptValue, disabled, rule});
        assertTrue(matchers.includes("http://h/vendor.js", 12, "x is undefined"));
        assertFalse(matchers.includes("http://h/vendor.js", 13, "x is undefined"));
        assertFalse(matchers.includes("http://h/app.js", 12, "x is undefined"));
        assertEquals(1, matchers.getMatchersAsList().size());
    }

    @Test
    public void namingRecordsAndJsErrorRecords() {
        BrowserRecord record = new BrowserRecord();
        record.appKey = "AD-1";
        record.pageName = "a,b";
        record.setURL("http://h/x,y");
        // Commas are removed from both the page name and the URL of the naming record; a mobile
        // record has no naming record and causes IllegalArgumentException.
        WebNamingRecord naming = (WebNamingRecord) new NamingRecordBuilder().buildFrom(record);
        assertEquals("ab", naming.currentName);
        assertEquals("http://h/xy", naming.url);
        try {
            new NamingRecordBuilder().buildFrom(new IOSRecord());
            throw new AssertionError("mobile records have no naming record");
        } catch (IllegalArgumentException expected) {
        }

        // The builder cuts stack traces to 10,000 characters and page URLs to 512.
        JsErrorRecord error = new JsErrorRecord.JsErrorRecordBuilder()
                .withStacktrace(StringUtils.repeat("s", 12_000)).withPageUrl(StringUtils.repeat("u", 600)).build();
        assertEquals(10_000, error.getStacktrace().length());
        assertEquals(512, error.getPageUrl().length());
    }
}
