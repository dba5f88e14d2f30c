/*
 * Checks the licence rules of EUMLicense, Account and Application. Type multipliers from an
 * EUMLicenseTypeStore turn units into allowances, and the tests cover which usage levels are
 * refused, how trial dates and expiry gate features, and how the type catalogue is looked up and
 * configured. Each test builds its licence or account in memory and sets its terms and state
 * fields directly, so within a test each assertion depends on the fields set before it.
 */
package com.appdynamics.eumcloud.data.domain;

import com.appdynamics.eumcloud.data.EUMLicenseTypeStore;
import org.joda.time.DateTime;
import org.junit.Test;

import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.Optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class EUMLicenseRulesTest {

    /**
     * Default catalogue that the tests only read types from; JUnit builds it again for each test
     * instance.
     */
    private final EUMLicenseTypeStore store = EUMLicenseTypeStore.withDefaults();

    @Test
    public void licenceTermsAllowUpToTheirAllowanceAndRefuseBeyond() {
        EUMLicense license = new EUMLicense();
        license.terms.webLicenseType = store.findWeb("EUM_PRO").get();
        license.terms.webLicenseUnits = 2;
        license.state.pageviewsUsedThisCycle = 19_999_999L;
        // Two units of EUM_PRO give 20,000,000 pageviews, so the default multiplier for that type
        // is 10,000,000 per unit; 19,999,999 used is one under the allowance and still allowed.
        assertEquals(20_000_000L, license.terms.getPageviewsAllowed());
        assertTrue(license.shouldAllowMorePageviews());

        license.state.pageviewsUsedThisCycle = 20_000_000L;
        // Usage equal to the allowance is already refused, so the check is used < allowed; the
        // capped UI figure here equals the allowance.
        assertFalse(license.shouldAllowMorePageviews());
        assertEquals(20_000_000L, license.getCappedPageviewsUsedThisCycleForUI(true));
        // Allowing overages reopens pageviews even though usage has reached the allowance.
        license.terms.webLicenseAllowsOverages = true;
        assertTrue(license.shouldAllowMorePageviews());

        license.terms.mobileLicenseType = store.findMobile("MOBILE_PRO").get();
        // 4,999 agents are allowed and 5,000 refused, so the mobile limit is exclusive too;
        // MOBILE_PRO's default multiplier is asserted below as 5000.
        assertTrue(license.shouldAllowMoreMobileAgents(4_999));
        assertFalse(license.shouldAllowMoreMobileAgents(5_000));
        // A pro mobile type allows lite agents, while MOBILE_LITE refuses them even at a count of
        // zero.
        assertTrue(license.shouldAllowMoreLiteMobileAgents(1));
        license.terms.mobileLicenseType = store.findMobile("MOBILE_LITE").get();
        assertFalse(license.shouldAllowMoreLiteMobileAgents(0));
    }

    @Test
    public void aFreshLicenceAllowsNothing() {
        // A licence with no types or units refuses every gate, and a test account likewise has
        // synthetic scheduling off.
        EUMLicense license = new EUMLicense();
        assertFalse(license.shouldAllowMorePageviews());
        assertFalse(license.shouldAllowMoreSyntheticTime());
        assertFalse(license.shouldAllowMoreIoTDevices());
        assertFalse(license.shouldAllowSyntheticHostedScheduling());
        assertFalse(license.shouldAllowPrivateAgentUse());
        assertFalse(Account.createTestAccount().isSynthSchedulingEnabled());
    }

    @Test
    public void syntheticGatesFollowTypeAndTrial() {
        EUMLicense license = new EUMLicense();
        license.terms.syntheticLicenseType = store.findSynthetic("PRO").get();
        assertTrue(license.shouldAllowSyntheticHostedScheduling());
        // A trial date one minute in the past turns off hosted scheduling even for PRO, so an
        // expired trial overrides the type.
        license.terms.syntheticTrialExpirationDate = Optional.of(DateTime.now().minusMinutes(1));
        assertFalse(license.shouldAllowSyntheticHostedScheduling());
        // LITE refuses hosted scheduling even with no trial date.
        license.terms.syntheticLicenseType = store.findSynthetic("LITE").get();
        license.terms.syntheticTrialExpirationDate = Optional.empty();
        assertFalse(license.shouldAllowSyntheticHostedScheduling());

        // The private agent gate follows the same pattern: PA_PRO allows use until its own trial
        // date passes.
        license.terms.syntheticPrivateAgentLicenseType = store.findSyntheticPrivateAgent("PA_PRO").get();
        assertTrue(license.shouldAllowPrivateAgentUse());
        license.terms.syntheticPrivateAgentTrialExpirationDate = Optional.of(DateTime.now().minusMinutes(1));
        assertFalse(license.shouldAllowPrivateAgentUse());

        // At 20,000 used, more synthetic time is refused, and the depleted state is reported as
        // renewable.
        license.state.syntheticTimeUsedThisCycle = 20_000;
        assertFalse(license.shouldAllowMoreSyntheticTime());
        assertTrue(license.synthTimeDepletedAndRenewable());
    }

    @Test
    public void aLicenceJustExpiredPutsTheAccountOutOfGoodStanding() {
        // Status and activity status both "Y", with expiry a minute ahead, keep the account in
        // good standing.
        Account account = Account.createTestAccount().withStatus("Y").withActivityStatus("Y");
        account.license.terms.expirationDate = new Date(System.currentTimeMillis() + 60_000);
        assertTrue(account.isInGoodStanding());

        // One minute past expiry already counts as expired and ends good standing, but
        // daysSinceExpiration rounds down to 0, so shouldGC(0) is false; collection needs more
        // whole days than the threshold, as 3 days against 2 shows.
        account.license.terms.expirationDate = new Date(System.currentTimeMillis() - 60_000);
        assertTrue(account.license.isExpired());
        assertFalse(account.isInGoodStanding());
        assertEquals(0, account.license.daysSinceExpiration());
        assertFalse(account.shouldGC(0));
        account.license.terms.expirationDate = new Date(System.currentTimeMillis() - 3 * 86_400_000L);
        assertTrue(account.shouldGC(2));
    }

    @Test
    public void licenceTypeCatalogueLookups() {
        // The version argument picks a catalogue variant: the older version string resolves
        // EUM_LITE to PRE_3_9_3_EUM_LITE, the newer one to EUM_LITE itself; an unknown name gives
        // an empty Optional.
        assertEquals("PRE_3_9_3_EUM_LITE", store.findWeb("EUM_LITE", "003-009-002-01").get().name);
        assertEquals("EUM_LITE", store.findWeb("EUM_LITE", "004-005-000-00").get().name);
        assertFalse(store.findWeb("NO_SUCH_TYPE").isPresent());
        assertEquals(1000, store.findIot("IOT_PEAK").get().multiplierPerUnit);

        // webDefaults returns a map that accepts put; fromConfig uses the overridden web
        // multiplier, and a null for a type family keeps the defaults, as MOBILE_PRO staying at
        // 5000 shows.
        Map<String, Long> web = EUMLicenseTypeStore.webDefaults();
        web.put("EUM_PRO", 7L);
        EUMLicenseTypeStore configured = EUMLicenseTypeStore.fromConfig(web, null, null, null, null);
        assertEquals(7L, configured.findWeb("EUM_PRO").get().multiplierPerUnit);
        assertEquals(5000L, configured.findMobile("MOBILE_PRO").get().multiplierPerUnit);
    }

    /**
     * A web map holding only EUM_PRO lacks the other required web types, so fromConfig throws
     * IllegalStateException instead of building a partial catalogue.
     */
    @Test(expected = IllegalStateException.class)
    public void configurationWithoutARequiredTypeIsRefused() {
        EUMLicenseTypeStore.fromConfig(Collections.singletonMap("EUM_PRO", 1L), null, null, null, null);
    }

    @Test
    public void termsDifferingOnlyInUnifiedTypeAreNotEqual() {
        // Two fresh Terms are equal, and changing only unifiedType breaks equality, so equals must
        // include that field.
        EUMLicense.Terms a = new EUMLicense.Terms();
        EUMLicense.Terms b = new EUMLicense.Terms();
        assertEquals(a, b);
        b.unifiedType = new EUMUnifiedLicenseType("UNIFIED_OTHER", 1);
        assertNotEquals(a, b);
    }

    @Test
    public void applicationRegistrationThreshold() {
        // Status "Y" makes the application enabled while activity status "N" makes it inactive;
        // the two flags are read independently.
        Application application = new Application().withStatus("Y").withActivityStatus("N");
        assertTrue(application.isEnabled());
        assertFalse(application.isActive());
        // An empty last registration never passes the threshold; one two hours old passes
        // threshold 1.
        assertFalse(application.withLastRegistration(Optional.empty()).hasLastRegistrationPassedThreshold(1));
        assertTrue(application.withLastRegistration(Optional.of(DateTime.now().minusHours(2))).hasLastRegistrationPassedThreshold(1));
        // With threshold 3 the check is false, whether the instance holds no registration or the
        // two-hour-old one.
        assertFalse(application.hasLastRegistrationPassedThreshold(3));
    }
}
