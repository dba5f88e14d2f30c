/*
 * Models a license as two parts: Terms holds the purchased entitlements per product (web, mobile,
 * synthetic, private agents, IoT, analytics and unified tokens), and State holds the usage
 * counters and cycle start dates for the current billing period. Terms multiplies each product
 * type's multiplierPerUnit by its unit count to get an allowance. It also derives billing-cycle
 * start instants in Los Angeles time, either monthly from the first of the month or yearly from
 * the license expiration day. The outer class joins both halves: its shouldAllow methods compare a
 * State counter, or a caller-supplied usage, against the matching Terms allowance, and an overage
 * flag or a trial date can override the limit. The computed getters and is-methods carry
 * @JsonIgnore, so Jackson does not treat them as properties.
 */
package com.appdynamics.eumcloud.data.domain;

import com.appdynamics.eum.util.EUMTimeUtil;
import com.appdynamics.eumcloud.data.EUMLicenseTypeStore;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.common.annotations.VisibleForTesting;

import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import java.util.Optional;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Unknown JSON properties are skipped on read, so a stored document carrying fields this class
 * lacks still deserializes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EUMLicense {


    /**
     * The reference is final, but Terms fields are public and mutable, so changes made through it
     * are seen by everyone sharing this license object.
     */
    public final Terms terms;

    public final State state;

    public EUMLicense() {

        // Delegates so both halves start from their field defaults: the far-future expiration,
        // zero usage counters and epoch cycle starts.
        this(new Terms(), new State());

    }

    public EUMLicense(Terms terms, State state) {

        // Stored as given with no copy and no null check, so the caller and this license share the
        // same Terms and State objects.
        this.terms = terms;

        this.state = state;

    }

    /**
     * Entitlements per product; every field is public and mutable with defaults set inline, and
     * the no-argument EUMLicense constructor relies on those defaults.
     */
    public static class Terms {

        /**
         * Defaults to the largest representable instant, so isExpired stays false and
         * daysSinceExpiration returns -1 until a real date is set.
         */
        public Date expirationDate = new Date(Long.MAX_VALUE);
        /**
         * Zone used for every billing-cycle boundary and for getExpirationDateTime.
         */
        private static final String LOS_ANGELES_TIME_ZONE = "America/Los_Angeles";
        public long unifiedLicenseUnits = 0L;
        public boolean unifiedLicenseAllowsOverages = false;
        public Optional<DateTime> unifiedTrialExpirationDate = Optional.empty();
        /**
         * Read only when unified overages are allowed; an empty value then makes
         * getMaxUnifiedTokensAllowed return Long.MAX_VALUE.
         */
        public Optional<Long> unifiedLicenseMaxUnits = Optional.empty();
        /**
         * The unified consumption multipliers start from the class-level defaults (160 mobile, 1
         * web, 0.2 published Ajax) and are compared in equals, but no computation in this class
         * uses them.
         */
        public double unifiedLicenseMobileConsumptionMultiplier = DEFAULT_MOBILE_CONSUMPTION_MULTIPLIER;
        public double unifiedLicenseWebConsumptionMultiplier = DEFAULT_WEB_CONSUMPTION_MULTIPLIER;
        public double unifiedLicensePublishedAjaxConsumptionMultiplier = DEFAULT_PUBLISHED_AJAX_CONSUMPTION_MULTIPLIER;
        /**
         * Taken from the default type store; its multiplierPerUnit drives both unified token
         * allowances unless another type is set.
         */
        public EUMUnifiedLicenseType unifiedType = EUMLicenseTypeStore.withDefaults().unified();

        /**
         * Placeholder web type; getPageviewsAllowed multiplies its multiplierPerUnit by
         * webLicenseUnits, so the allowance follows whatever type replaces it.
         */
        public EUMLicenseType webLicenseType = new EUMLicenseType("bogus license type", -1);

        public long webLicenseUnits = 1;

        public boolean webLicenseAllowsOverages = false;

        public Optional<DateTime> webTrialExpirationDate = Optional.empty();

        public EUMMobileLicenseType mobileLicenseType = new EUMMobileLicenseType("bogus license type", -1);

        public long mobileLicenseUnits = 1;

        public boolean mobileLicenseAllowsOverages = false;

        public Optional<DateTime> mobileTrialExpirationDate = Optional.empty();

        public EUMSyntheticLicenseType syntheticLicenseType = new EUMSyntheticLicenseType("bogus license type", -1);

        public long syntheticLicenseUnits = 1;

        public Optional<DateTime> syntheticTrialExpirationDate  = Optional.empty();

        /**
         * Analytics types are Optional, and empty means no analytics type is set; the matching
         * retention days default to -1.
         */
        public Optional<EUMWebAnalyticsLicenseType> webAnalyticsLicenseType = Optional.empty();

        public long webAnalyticsRetentionDays = -1;

        public Optional<DateTime> webAnalyticsExpirationDate = Optional.empty();

        public Optional<EUMMobileAnalyticsLicenseType> mobileAnalyticsLicenseType = Optional.empty();

        public long mobileAnalyticsRetentionDays = -1;

        public Optional<DateTime> mobileAnalyticsExpirationDate = Optional.empty();

        /**
         * The PA_NONE name is not accepted by shouldAllowPrivateAgentUse, so private agents stay
         * disabled until a PA_PRO or PA_UNLIMITED_LOCATIONS type is set.
         */
        public EUMSyntheticPrivateAgentLicenseType syntheticPrivateAgentLicenseType = new EUMSyntheticPrivateAgentLicenseType("PA_NONE", -1);

        public long syntheticPrivateAgentLicenseUnits = 0;

        public Optional<DateTime> syntheticPrivateAgentTrialExpirationDate = Optional.empty();

        /**
         * IOT_NONE is the name isIotAllowed checks for, so IoT is off by default, and with zero
         * units the device allocation is also zero.
         */
        public EUMIOTLicenseType iotLicenseType = new EUMIOTLicenseType("IOT_NONE", 0);

        public long iotLicenseUnits = 0;

        public boolean iotLicenseAllowsOverages = false;

        public Optional<DateTime> iotExpirationDate = Optional.empty();

        /**
         * Defaults to IOT_ANALYTICS_RETENTION_DAYS (8), widened from int to long.
         */
        public long iotAnalyticsRetentionDays = IOT_ANALYTICS_RETENTION_DAYS;

        @JsonIgnore
        public long getPageviewsAllowed() {

            // Allowance is the per-unit multiplier times the unit count; for example, a multiplier
            // of 10000 with 3 units allows 30000 pageviews.
            return webLicenseType.multiplierPerUnit * webLicenseUnits;

        }

        @JsonIgnore
        public long getMobileAgentsAllowed() {

            return mobileLicenseType.multiplierPerUnit * mobileLicenseUnits;

        }

        @JsonIgnore
        public long getMobileLiteAgentsAllowed() {
            // fixed lite mobile allowance, granted only with MOBILE_PRO
            long maxLiteMobileSessions = 2_000_000L;
            // Exact, case-sensitive name match; any other mobile type, including the placeholder
            // default, yields 0, so shouldAllowMoreLiteMobileAgents refuses any nonnegative usage.
            if(mobileLicenseType.name.equals("MOBILE_PRO"))
            {
                return maxLiteMobileSessions;
            }
            return 0L;
        }

        @JsonIgnore
        public long getUnifiedTokensAllowed() {

            // Contracted token allowance without overages; getMaxUnifiedTokensAllowed gives the
            // ceiling once overages apply.
            return unifiedType.multiplierPerUnit * unifiedLicenseUnits;

        }

        @JsonIgnore
        public long getMaxUnifiedTokensAllowed() {
            // Overages with no recorded maximum mean there is no ceiling at all.
            if (unifiedLicenseAllowsOverages && !unifiedLicenseMaxUnits.isPresent()) {
                // treat unlimited overages as maxLong
                return Long.MAX_VALUE;
            }
            // With overages, the larger of max units and contracted units is used, so a max below
            // the contract never lowers the ceiling: units 10 and max 15 give 15, while units 10
            // and max 5 give 10. get() is reached only when overages are on, and the branch above
            // has already returned if the max is absent.
            final long unifiedLicensesUsedForCalculation = unifiedLicenseAllowsOverages ? Math.max(unifiedLicenseMaxUnits.get(), unifiedLicenseUnits) : unifiedLicenseUnits;
            return unifiedType.multiplierPerUnit * unifiedLicensesUsedForCalculation;
        }

        @JsonIgnore
        public boolean isIotAllowed() {
            // Constant-first equals, so a null name counts as allowed instead of throwing.
            return !"IOT_NONE".equals(iotLicenseType.name);
        }

        @JsonIgnore
        public Date computeIotCurrentBillingCycle() {
            // IoT and mobile share the monthly noon boundary from firstOfThisMonth, evaluated at
            // the current Los Angeles time.
            return firstOfThisMonth(DateTime.now(DateTimeZone.forID(LOS_ANGELES_TIME_ZONE)));
        }

        @JsonIgnore
        public long calculateSyntheticTimeAllowed()
        {
            // Synthetic time allowance; shouldAllowMoreSyntheticTime,
            // synthTimeDepletedAndRenewable and the capped UI value all compare usage against it.
            return syntheticLicenseType.multiplierPerUnit * syntheticLicenseUnits;
        }

        @JsonIgnore
        public long calculateSyntheticPrivateAgentUseAllowed() {
            // Units default to 0, so the private agent allowance is 0 until units are set.
            return syntheticPrivateAgentLicenseType.multiplierPerUnit * syntheticPrivateAgentLicenseUnits;
        }

        @JsonIgnore
        public Date computeMobileCurrentBillingCycle() {
            return firstOfThisMonth(DateTime.now(DateTimeZone.forID(LOS_ANGELES_TIME_ZONE)));
        }

        @JsonIgnore
        public Date computeSyntheticCurrentBillingCycle() {
            // Delegates with the current Los Angeles time; the overload takes now as a parameter
            // so the clock can be fixed.
            return computeSyntheticCurrentBillingCycle(DateTime.now(DateTimeZone.forID(LOS_ANGELES_TIME_ZONE)));
        }

        /**
         * Result is 11:00 Los Angeles time on the 1st, one hour earlier than the noon boundary
         * used for the IoT and mobile cycles.
         */
        @VisibleForTesting
        Date computeSyntheticCurrentBillingCycle(DateTime now) {
            // set synth billing cycle to start on the 1st at 11AM PST
            DateTime firstOfMonthAtElevenAm= new DateTime(
                    now.getYear(), now.getMonthOfYear(), 1, 11, 0, DateTimeZone.forID(LOS_ANGELES_TIME_ZONE));
            // checks if minus 11 hours is in different month than the current
            DateTime nowMinusElevenHours = now.minusHours(11);
            // Month fields are read in now's own zone, so a DateTime in another zone moves the
            // boundary. At 10:30 on the 1st, subtracting eleven hours gives 23:30 the day before,
            // the months differ, and the previous month's boundary is returned (minusMonths also
            // rolls the year back in January). At 11:00 the shifted time is midnight on the 1st,
            // so this month's boundary is returned.
            if(nowMinusElevenHours.getMonthOfYear() != firstOfMonthAtElevenAm.getMonthOfYear())
            {
                // still before 11AM on the 1st, so the cycle started in the previous month
                return firstOfMonthAtElevenAm.minusMonths(1).toDate();
            }
            else
            {
                return firstOfMonthAtElevenAm.toDate();
            }
        }

        @JsonIgnore
        public DateTime getExpirationDateTime(){
            // A null expirationDate maps to null instead of throwing; otherwise the same instant
            // is viewed in Los Angeles time.
            return expirationDate != null ?
                    new DateTime(expirationDate, DateTimeZone.forID(LOS_ANGELES_TIME_ZONE)) : null;
        }

        @JsonIgnore
        public boolean isExpired()
        {
            DateTime expiration = getExpirationDateTime();
            // A null expiration counts as not expired; the comparison is between instants, so the
            // zone does not change the outcome.
            return expiration != null && expiration.isBefore(new DateTime());

        }

        /**
         * @return true if the synthetic license type is "PRO", which is required for SaaS synthetic measurements
         */
        @JsonIgnore
        public boolean supportsSaasMeasurements()
        {
            return (syntheticLicenseType.name.equals("PRO"));
        }

        @JsonIgnore
        public Date computeCurrentBillingCycle() {
            // Yearly cycle anchored on the expiration day, with the clock read from EUMTimeUtil
            // rather than new Date().
            return computeCurrentBilling(this.expirationDate, new Date(EUMTimeUtil.getCurrentTime()));
        }

        @JsonIgnore
        public Date computeUnifiedCurrentBillingCycle() {
            // Same calculation as computeCurrentBillingCycle, so the unified boundary always
            // matches the general one.
            return computeCurrentBilling(this.expirationDate, new Date(EUMTimeUtil.getCurrentTime()));
        }

        /**
         * Compute current billing cycle by mapping the license expiration date to reset on the
         *      same day of the years stamped onto now, and then checking if it is before or after the reset on
         *      "now".
         */
        @JsonIgnore
        static Date computeCurrentBilling(Date licenseExpiration, Date now) {
            // Date.getYear counts from 1900 and reads the year in the JVM default zone, while the
            // boundaries are built in Los Angeles time.
            int thisYear = now.getYear() + 1900;

            // We compute expiration date for this year and last year.
            Date cycleBoundaryForThisYear = Terms.sameDayDifferentYear(licenseExpiration, thisYear);
            // Both candidate boundaries are computed up front, and only one is returned.
            Date cycleBoundaryForLastYear = Terms.sameDayDifferentYear(licenseExpiration, thisYear - 1);

            // If now is after this year's cycle boundary, we should be using that for the current cycle,
            // otherwise, we need last years.
            if (now.getTime() < cycleBoundaryForThisYear.getTime()) {
                // Before this year's boundary, the cycle began a year earlier. With an expiration
                // on day 15 of month 6 and now in month 3 of year Y, the result is noon on that
                // day in Y-1; with now in month 8, it is noon on that day in Y.
                return cycleBoundaryForLastYear;
            } else {
                // Now exactly at the boundary selects this year's cycle, because the test is
                // strictly less than.
                return cycleBoundaryForThisYear;
            }
        }


        @JsonIgnore
        static Date sameDayDifferentYear(Date date, int year) {
            // Month and day come from the expiration instant as seen in Los Angeles, so an instant
            // in the early hours UTC falls on the previous calendar day.
            Calendar nextReset = Calendar.getInstance(TimeZone.getTimeZone(LOS_ANGELES_TIME_ZONE));
            nextReset.setTimeInMillis(date.getTime());
            // Only the year changes; the month and day of month are kept from the expiration.
            nextReset.set(Calendar.YEAR, year);

            // Fix the hour minute and second of the reset date.
            nextReset.set(Calendar.HOUR_OF_DAY, 12);
            nextReset.set(Calendar.MINUTE, 0);
            nextReset.set(Calendar.SECOND, 0);
            // Zeroing down to milliseconds makes the boundary exactly noon, so repeated calls for
            // the same year return equal Date values.
            nextReset.set(Calendar.MILLISECOND, 0);

            return nextReset.getTime();
        }

        /**
         * Returns 12PM Los Angeles time on the first of the month, stepping back one month while
         * now is still less than twelve hours into the new month.
         * @param now : DateTime
         * @return : Date
         */
        @JsonIgnore
        @VisibleForTesting
        public static Date firstOfThisMonth(DateTime now) {
            // Noon on the 1st in Los Angeles, built from now's year and month fields.
            DateTime firstOfMonthAtTwelvePm = new DateTime(now.getYear(), now.getMonthOfYear(), 1, 12, 0,
                    DateTimeZone.forID(Terms.LOS_ANGELES_TIME_ZONE));
            DateTime nowMinusTwelveHours = now.minusHours(12);
            // At 11:59 on the 1st, subtracting twelve hours lands on 23:59 of the prior month's
            // last day, so the prior month's boundary is returned. At 12:00 the shifted time is
            // midnight on the 1st, so this month's boundary is returned. As in the synthetic
            // cycle, month fields are read in now's own zone.
            if (nowMinusTwelveHours.getMonthOfYear() != firstOfMonthAtTwelvePm.getMonthOfYear()) {
                return firstOfMonthAtTwelvePm.minusMonths(1).toDate();
            } else {
                return firstOfMonthAtTwelvePm.toDate();
            }
        }

        @JsonIgnore
        public long getAllocatedIoTDevices() {
            // Allocation is the multiplier times the units; with the default zero units it is 0,
            // so the IoT shouldAllow checks then depend on the overage flag alone.
            return iotLicenseType.multiplierPerUnit * iotLicenseUnits;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Requires the exact same class, so a subclass instance never equals a plain Terms.
            if (o == null || getClass() != o.getClass()) return false;
            Terms terms = (Terms) o;
            // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, unlike
            // ==.
            return unifiedLicenseUnits == terms.unifiedLicenseUnits &&
                    unifiedLicenseAllowsOverages == terms.unifiedLicenseAllowsOverages &&
                    Double.compare(terms.unifiedLicenseMobileConsumptionMultiplier, unifiedLicenseMobileConsumptionMultiplier) == 0 &&
                    Double.compare(terms.unifiedLicenseWebConsumptionMultiplier, unifiedLicenseWebConsumptionMultiplier) == 0 &&
                    Double.compare(terms.unifiedLicensePublishedAjaxConsumptionMultiplier, unifiedLicensePublishedAjaxConsumptionMultiplier) == 0 &&
                    webLicenseUnits == terms.webLicenseUnits &&
                    webLicenseAllowsOverages == terms.webLicenseAllowsOverages &&
                    mobileLicenseUnits == terms.mobileLicenseUnits &&
                    mobileLicenseAllowsOverages == terms.mobileLicenseAllowsOverages &&
                    syntheticLicenseUnits == terms.syntheticLicenseUnits &&
                    webAnalyticsRetentionDays == terms.webAnalyticsRetentionDays &&
                    mobileAnalyticsRetentionDays == terms.mobileAnalyticsRetentionDays &&
                    syntheticPrivateAgentLicenseUnits == terms.syntheticPrivateAgentLicenseUnits &&
                    iotLicenseUnits == terms.iotLicenseUnits &&
                    iotLicenseAllowsOverages == terms.iotLicenseAllowsOverages &&
                    Objects.equals(expirationDate, terms.expirationDate) &&
                    Objects.equals(unifiedTrialExpirationDate, terms.unifiedTrialExpirationDate) &&
                    Objects.equals(unifiedType, terms.unifiedType) &&
                    Objects.equals(unifiedLicenseMaxUnits, terms.unifiedLicenseMaxUnits) &&
                    Objects.equals(webLicenseType, terms.webLicenseType) &&
                    Objects.equals(webTrialExpirationDate, terms.webTrialExpirationDate) &&
                    Objects.equals(mobileLicenseType, terms.mobileLicenseType) &&
                    Objects.equals(mobileTrialExpirationDate, terms.mobileTrialExpirationDate) &&
                    Objects.equals(syntheticLicenseType, terms.syntheticLicenseType) &&
                    Objects.equals(syntheticTrialExpirationDate, terms.syntheticTrialExpirationDate) &&
                    Objects.equals(webAnalyticsLicenseType, terms.webAnalyticsLicenseType) &&
                    Objects.equals(webAnalyticsExpirationDate, terms.webAnalyticsExpirationDate) &&
                    Objects.equals(mobileAnalyticsLicenseType, terms.mobileAnalyticsLicenseType) &&
                    Objects.equals(mobileAnalyticsExpirationDate, terms.mobileAnalyticsExpirationDate) &&
                    Objects.equals(syntheticPrivateAgentLicenseType, terms.syntheticPrivateAgentLicenseType) &&
                    Objects.equals(syntheticPrivateAgentTrialExpirationDate, terms.syntheticPrivateAgentTrialExpirationDate) &&
                    Objects.equals(iotLicenseType, terms.iotLicenseType) &&
                    Objects.equals(iotExpirationDate, terms.iotExpirationDate) &&
                    Objects.equals(iotAnalyticsRetentionDays, terms.iotAnalyticsRetentionDays);
        }

        @Override
        public int hashCode() {
            // Every field hashed here is also compared in equals, so equal Terms always hash
            // alike; unifiedType and the published Ajax multiplier are compared but not hashed.
            return Objects.hash(
                    expirationDate,
                    unifiedLicenseUnits,
                    unifiedLicenseAllowsOverages,
                    unifiedTrialExpirationDate,
                    unifiedLicenseMaxUnits,
                    unifiedLicenseMobileConsumptionMultiplier,
                    unifiedLicenseWebConsumptionMultiplier,
                    webLicenseType,
                    webLicenseUnits,
                    webLicenseAllowsOverages,
                    webTrialExpirationDate,
                    mobileLicenseType,
                    mobileLicenseUnits,
                    mobileLicenseAllowsOverages,
                    mobileTrialExpirationDate,
                    syntheticLicenseType,
                    syntheticLicenseUnits,
                    syntheticTrialExpirationDate,
                    webAnalyticsLicenseType,
                    webAnalyticsRetentionDays,
                    webAnalyticsExpirationDate,
                    mobileAnalyticsLicenseType,
                    mobileAnalyticsRetentionDays,
                    mobileAnalyticsExpirationDate,
                    syntheticPrivateAgentLicenseType,
                    syntheticPrivateAgentLicenseUnits,
                    syntheticPrivateAgentTrialExpirationDate,
                    iotLicenseType,
                    iotLicenseUnits,
                    iotLicenseAllowsOverages,
                    iotExpirationDate,
                    iotAnalyticsRetentionDays);
        }

        @Override
        public String toString() {
            // Debug text only; unifiedType and the published Ajax multiplier are not included.
            return "Terms{" +
                    "webLicenseType=" + webLicenseType +
                    ", webLicenseUnits=" + webLicenseUnits +
                    ", webLicenseAllowsOverages=" + webLicenseAllowsOverages +
                    ", webTrialExpirationDate=" + webTrialExpirationDate +
                    ", expirationDate=" + expirationDate +
                    ", mobileLicenseType=" + mobileLicenseType +
                    ", mobileLicenseUnits=" + mobileLicenseUnits +
                    ", mobileLicenseAllowsOverages=" + mobileLicenseAllowsOverages +
                    ", mobileTrialExpirationDate=" + mobileTrialExpirationDate +
                    ", syntheticLicenseType=" + syntheticLicenseType +
                    ", syntheticLicenseUnits=" + syntheticLicenseUnits +
                    ", syntheticTrialExpirationDate=" + syntheticTrialExpirationDate +
                    ", webAnalyticsLicenseType='" + webAnalyticsLicenseType + '\'' +
                    ", webAnalyticsExpirationDate=" + webAnalyticsExpirationDate +
                    ", webAnalyticsRetentionDays=" + webAnalyticsRetentionDays +
                    ", mobileAnalyticsLicenseType='" + mobileAnalyticsLicenseType + '\'' +
                    ", mobileAnalyticsExpirationDate=" + mobileAnalyticsExpirationDate +
                    ", mobileAnalyticsRetentionDays=" + mobileAnalyticsRetentionDays +
                    ", syntheticPrivateAgentLicenseType=" + syntheticPrivateAgentLicenseType +
                    ", syntheticPrivateAgentLicenseUnits=" + syntheticPrivateAgentLicenseUnits +
                    ", syntheticPrivateAgentTrialExpirationDate=" + syntheticPrivateAgentTrialExpirationDate +
                    ", iotLicenseType=" + iotLicenseType +
                    ", iotLicenseUnits=" + iotLicenseUnits +
                    ", iotLicenseAllowsOverages=" + iotLicenseAllowsOverages +
                    ", iotExpirationDate=" + iotExpirationDate +
                    ", iotAnalyticsRetentionDays=" + iotAnalyticsRetentionDays +
                    ", unifiedTrialExpirationDate=" + unifiedTrialExpirationDate +
                    ", unifiedLicenseUnits=" + unifiedLicenseUnits +
                    ", unifiedLicenseMaxUnits=" + unifiedLicenseMaxUnits +
                    ", unifiedLicenseAllowsOverages=" + unifiedLicenseAllowsOverages +
                    ", unifiedLicenseMobileConsumptionMultiplier=" + unifiedLicenseMobileConsumptionMultiplier +
                    ", unifiedLicenseWebConsumptionMultiplier=" + unifiedLicenseWebConsumptionMultiplier +
                    '}';
        }
    }

    /**
     * Mutable usage counters and cycle starts for the current period; each starts at zero or the
     * epoch, and nothing in this class resets them.
     */
    public static class State {

        public Date currentBillingCycleStart = new Date(0L);

        // The beginning of the current billing cycle for Mobile product
        public Date mobileCurrentBillingCycleStart = new Date(0L);

        // The beginning of the current billing cycle for Synthetic product
        public Date syntheticCurrentBillingCycleStart = new Date(0L);

        public Date iotCurrentBillingCycleStart = new Date(0L);

        /**
         * Compared against getAllocatedIoTDevices by both IoT shouldAllow methods.
         */
        public long uniqueIotDevices = 0;

        /**
         * Checked by shouldAllowMorePageviews and capped for display by
         * getCappedPageviewsUsedThisCycleForUI.
         */
        public long pageviewsUsedThisCycle = 0L;

        public long publishedAjaxUsedThisCycle = 0L;

        public long mobileAgentUsedThisCycle = 0L;

        public long mobileLiteAgentUsedThisCycle = 0L;

        public long syntheticTimeUsedThisCycle = 0L;

        // Track how many private agents we have used for their locations
        public long syntheticPrivateAgentUnitsUtilized = 0L;

        public long unifiedTokensUsedThisCycle = 0L;

        // The beginning of the current billing cycle for Unified Tokens product
        public Date unifiedCurrentBillingCycleStart = new Date(0L);

        public long freebiePageviewsUsedThisCycle = 0L;

        @JsonIgnore
        public String toShortStatsString(boolean includePageviews)
        {
            String stateString = "EUMLicense.State" +
                    "{syntheticTimeUsedThisCycle=" + syntheticTimeUsedThisCycle +
                    ", syntheticPrivateAgentUnitsUtilized=" + syntheticPrivateAgentUnitsUtilized
                    + ", uniqueIotDevices=" + uniqueIotDevices;
            // Pageview fields are appended only on request; the closing brace is added in either
            // case.
            if(includePageviews)
            {
                stateString = stateString + ", pageviews=" + pageviewsUsedThisCycle +
                        ", freebiePageviews=" + freebiePageviewsUsedThisCycle;
            }
            stateString = stateString + '}';
            return stateString;
        }
    }

    @JsonIgnore
    public boolean shouldAllowMorePageviews() {

        // Overages skip the limit check; otherwise usage equal to the allowance is refused, so
        // 1000 used of 1000 returns false.
        return terms.webLicenseAllowsOverages || state.pageviewsUsedThisCycle < terms.getPageviewsAllowed();

    }

    @JsonIgnore
    public boolean shouldAllowMoreMobileAgents(long mobileUsage) {

        // Usage is passed in by the caller, so State.mobileAgentUsedThisCycle is not consulted
        // here.
        return terms.mobileLicenseAllowsOverages || mobileUsage < terms.getMobileAgentsAllowed();

    }

    @JsonIgnore
    public boolean shouldAllowMoreLiteMobileAgents(long liteMobileUsage) {
        // No overage flag applies to lite mobile; the limit is 2,000,000 for MOBILE_PRO and 0 for
        // any other type.
        return liteMobileUsage < terms.getMobileLiteAgentsAllowed();
    }

    @JsonIgnore
    public boolean shouldAllowMoreSyntheticTime() {
        // Synthetic time has no overage path, so this returns false once usage reaches the
        // allowance.
        return state.syntheticTimeUsedThisCycle < terms.calculateSyntheticTimeAllowed();
    }

    @JsonIgnore
    public boolean shouldAllowMoreIoTDevices(){
        // Gives the same result as shouldAllowMoreIotDevices; only the direction of the comparison
        // is written differently.
        return terms.iotLicenseAllowsOverages || state.uniqueIotDevices < terms.getAllocatedIoTDevices();
    }

    @JsonIgnore
    public boolean shouldAllowSyntheticHostedScheduling(){
        // Hosted scheduling requires the PRO synthetic type; a null type falls through to false.
        if(terms.syntheticLicenseType != null && terms.syntheticLicenseType.name.equals("PRO")){
            // An absent trial date sets no time limit, while a present one must lie after the
            // current UTC instant.
            return !terms.syntheticTrialExpirationDate.isPresent() ||
                    terms.syntheticTrialExpirationDate.get().isAfter(DateTime.now(DateTimeZone.UTC));
        }
        return false;
    }

    @JsonIgnore
    public boolean shouldAllowMoreIotDevices() {
        return terms.iotLicenseAllowsOverages || terms.getAllocatedIoTDevices() > state.uniqueIotDevices;
    }

    @JsonIgnore
    public boolean shouldAllowPrivateAgentUse() {
        // Only the PA_PRO and PA_UNLIMITED_LOCATIONS names enable private agents; the PA_NONE
        // default does not.
        if(terms.syntheticPrivateAgentLicenseType != null &&
                (terms.syntheticPrivateAgentLicenseType.name.equals("PA_PRO") ||
                        terms.syntheticPrivateAgentLicenseType.name.equals("PA_UNLIMITED_LOCATIONS"))){
            // Trial cutoff works the same way as in shouldAllowSyntheticHostedScheduling.
            return !terms.syntheticPrivateAgentTrialExpirationDate.isPresent() ||
                    terms.syntheticPrivateAgentTrialExpirationDate.get().isAfter(DateTime.now(DateTimeZone.UTC));
        }
        return false;
    }

    @JsonIgnore
    public long getCappedPageviewsUsedThisCycleForUI(boolean hasMeteringRolloutDatePassed) {

        // Parsed as (!overages && rolloutPassed) ? capped : raw. With an allowance of 1000, 1200
        // used, no overages and the rollout passed, this gives 1000; with overages or before the
        // rollout, the raw 1200 is shown.
        return !terms.webLicenseAllowsOverages &&
            hasMeteringRolloutDatePassed ?
                        Math.min(state.pageviewsUsedThisCycle, terms.getPageviewsAllowed()) :
                        state.pageviewsUsedThisCycle;

    }

    @JsonIgnore
    public long getCappedSyntheticTimeUsedThisCycleForUI() {
        // Always capped, because synthetic time has no overage flag: 5000 used of 3600 allowed
        // shows 3600.
        return Math.min(state.syntheticTimeUsedThisCycle, terms.calculateSyntheticTimeAllowed());
    }

    @JsonIgnore
    public long daysSinceExpiration() {
        Date now = new Date();
        // Uses the system clock, while computeCurrentBillingCycle reads EUMTimeUtil.
        return daysSinceExpirationHelper(now);
    }

    @JsonIgnore
    public boolean isExpired() {
        return terms.isExpired();
    }

    @JsonIgnore
    public boolean synthTimeDepletedAndRenewable()
    {
        long timeAllowed = terms.calculateSyntheticTimeAllowed();
        // A zero or negative allowance is never reported as depleted, so a license with no
        // synthetic time is not treated as renewable.
        return timeAllowed > 0 && state.syntheticTimeUsedThisCycle >= timeAllowed;
    }

    @JsonIgnore
    long daysSinceExpirationHelper(Date now) {
        // expirationDate is read with no null guard, so it must be set.
        long millisSinceExpiration = now.getTime() - terms.expirationDate.getTime();
        // toDays truncates toward zero and the result is floored at -1: 36 hours past expiry gives
        // 1, 12 hours before gives 0, and a full day or more before gives -1.
        return Math.max(TimeUnit.MILLISECONDS.toDays(millisSinceExpiration), -1);
    }

    /**
     * Default for Terms.iotAnalyticsRetentionDays.
     */
    public static final int IOT_ANALYTICS_RETENTION_DAYS = 8;

    /**
     * Field defaults for the unified consumption multipliers in Terms.
     */
    public static final double DEFAULT_MOBILE_CONSUMPTION_MULTIPLIER = 160;
    public static final double DEFAULT_WEB_CONSUMPTION_MULTIPLIER = 1;
    public static final double DEFAULT_PUBLISHED_AJAX_CONSUMPTION_MULTIPLIER = 0.2;
    public static final double DEFAULT_MOBILE_LITE_CONSUMPTION_MULTIPLIER = 0.16;
    public static final double DEFAULT_WEB_LITE_CONSUMPTION_MULTIPLIER = 0.02;
    public static final double DEFAULT_PUBLISHED_AJAX_LITE_CONSUMPTION_MULTIPLIER = 0.004;

}
