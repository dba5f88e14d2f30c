/*
 * Builds a fixed catalogue of license types in six categories: web, mobile, synthetic, synthetic
 * private agent, unified and IoT. Each category is a map keyed by type name, and each entry is
 * built from that name and a long count. A store comes either from the shared default instance,
 * assembled once at class load from the hard-coded default maps, or from fromConfig, which takes
 * each category from a caller map when that map is non-empty and from the defaults otherwise. A
 * non-empty caller map must name every default type of its category or construction fails. Lookups
 * return an Optional for any name, or the fixed entry for a known name, and the web and mobile
 * lookups can swap a lite name for its pre-3.9.3 variant based on a controller version string.
 */
package com.appdynamics.eumcloud.data;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.appdynamics.eumcloud.data.domain.EUMIOTLicenseType;
import com.appdynamics.eumcloud.data.domain.EUMLicenseType;
import com.appdynamics.eumcloud.data.domain.EUMMobileLicenseType;
import com.appdynamics.eumcloud.data.domain.EUMSyntheticLicenseType;
import com.appdynamics.eumcloud.data.domain.EUMSyntheticPrivateAgentLicenseType;
import com.appdynamics.eumcloud.data.domain.EUMUnifiedLicenseType;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class EUMLicenseTypeStore {
    /**
     * Must stay declared above DEFAULT_LICENSE_TYPE_STORE: static fields initialize in source
     * order, and building the default store calls logger.info, which would find a null logger if
     * this field came later.
     */
    private final static Logger logger = LoggerFactory.getLogger(EUMLicenseTypeStore.class);

    /**
     * Per-type counts that feed the default maps below; the PRE_3_9_3 values are the entries that
     * findWeb and findMobile switch to for older controllers.
     */
    private static final long PRE_3_9_3_LITE_UNITS = 1000000l;
    private static final long LITE_UNITS  = 500000000;
    private static final long PRO_UNITS  = 10000000l;

    private static final long PRE_3_9_3_MOBILE_LITE_UNITS = 50l;
    private static final long MOBILE_LITE_UNITS = 5000000; private static final long MOBILE_PRO_UNITS = 5000;

    private static final long UNIFIED_UNITS = 10000000; 

    private static final long SYNTHETIC_LITE_UNITS = 20000;
    private static final long SYNTHETIC_PRO_UNITS = 200000;

    /**
     * PA_PRO and PA_UNLIMITED_LOCATIONS both get 1, so those two default types differ only by
     * name.
     */
    private static final long SYNTHETIC_PRIVATE_AGENT_NO_UNITS = 0;
    private static final long SYNTHETIC_PRIVATE_AGENT_PRO_UNITS = 1;
    private static final long SYNTHETIC_PRIVATE_AGENT_UNLIMITED_LOCATIONS_UNITS = 1;

    /**
     * IOT_NONE gets 0, while IOT_PEAK and IOT_PRO in iotDefaults share the 1000 value.
     */
    private static final long IOT_NONE_LICENSE_DEVICES_PER_UNIT = 0;
    private static final long IOT_PEAK_LICENSE_DEVICES_PER_UNIT = 1000;

    /**
     * Keys are license type names. For every category except IoT, any store guarantees that the
     * default names are present, because fromConfig either uses the defaults or checks for them.
     */
    private final Map<String, EUMLicenseType> eumLicenseTypes;
    private final Map<String, EUMMobileLicenseType> eumMobileLicenseTypes;
    private final Map<String, EUMUnifiedLicenseType> eumUnifiedLicenseTypes;
    private final Map<String, EUMSyntheticLicenseType> eumSyntheticLicenseTypes;
    private final Map<String, EUMSyntheticPrivateAgentLicenseType> eumSyntheticPrivateAgentLicenseTypes;
    private final Map<String, EUMIOTLicenseType> eumIotLicenseTypes;

    /**
     * Upper bounds for units times multiplierPerUnit, tested by the two static
     * checkIfSyntheticLicenseExceeds methods; a product equal to the bound still passes.
     */
    public static final long MAX_ALLOWED_SYNTHETIC_TIME_PER_LICENSE = 259200000L; 
    public static final long MAX_ALLOWED_SYNTHETIC_PRIVATE_AGENT_PAGES_PER_LICENSE = 100000L; 

    /**
     * Built once during class initialization and handed out by withDefaults, so every caller of
     * withDefaults shares this one instance.
     */
    private static final EUMLicenseTypeStore DEFAULT_LICENSE_TYPE_STORE = new EUMLicenseTypeStore(
            getDefaultWebLicenseTypes(),
            getDefaultMobileLicenseTypes(),
            getDefaultSyntheticLicenseTypes(),
            getDefaultSyntheticPrivateAgentLicenseTypes(),
            getDefaultUnifiedLicenseTypes(),
            getDefaultIotLicenseTypes()
    );

    public static EUMLicenseTypeStore withDefaults() {
        return DEFAULT_LICENSE_TYPE_STORE;
    }


    /**
     * Each of the five config maps is handled on its own: null or empty falls back to that
     * category's defaults, and anything else replaces the defaults completely, keeping any extra
     * names it adds. IoT has no config input and always uses defaults. Example: typeToPageViews =
     * {PRE_3_9_3_EUM_LITE: 1, EUM_LITE: 2, EUM_PRO: 3} with the other maps null gives custom web
     * types and default types elsewhere. Omitting any one of those three names instead throws
     * IllegalStateException from checkRequiredTypes.
     */
    public static EUMLicenseTypeStore fromConfig(
            Map<String, Long> typeToPageViews,
            Map<String, Long> typeToMobileAgents,
            Map<String, Long> typeToSyntheticTime,
            Map<String, Long> typeToSyntheticPages,
            Map<String, Long> typeToUnifiedUnits) {
        Map<String, EUMLicenseType> eumLicenseTypes;
        if (typeToPageViews == null || typeToPageViews.isEmpty()) {
            eumLicenseTypes = getDefaultWebLicenseTypes();
        } else {
            eumLicenseTypes = webLicenseTypesFromConfig(typeToPageViews);
        }

        Map<String, EUMMobileLicenseType> eumMobileLicenseTypes;
        if (typeToMobileAgents == null || typeToMobileAgents.isEmpty()) {
            eumMobileLicenseTypes = getDefaultMobileLicenseTypes();
        } else {
            eumMobileLicenseTypes = mobileLicenseTypesFromMapConfig(typeToMobileAgents);
        }

        Map<String, EUMSyntheticLicenseType> eumSyntheticLicenseTypes;
        if (typeToSyntheticTime == null || typeToSyntheticTime.isEmpty()) {
            eumSyntheticLicenseTypes = getDefaultSyntheticLicenseTypes();
        } else {
            eumSyntheticLicenseTypes = syntheticLicenseTypesFromConfig(typeToSyntheticTime);
        }

        Map<String, EUMSyntheticPrivateAgentLicenseType> eumSyntheticPrivateAgentLicenseTypes;
        if (typeToSyntheticPages == null || typeToSyntheticPages.isEmpty()) {
            eumSyntheticPrivateAgentLicenseTypes = getDefaultSyntheticPrivateAgentLicenseTypes();
        } else {
            eumSyntheticPrivateAgentLicenseTypes = syntheticPrivateAgentLicenseTypesFromConfig(typeToSyntheticPages);
        }

        Map<String, EUMUnifiedLicenseType> eumUnifiedLicenseTypes;
        if (typeToUnifiedUnits == null || typeToUnifiedUnits.isEmpty()) {
            eumUnifiedLicenseTypes = getDefaultUnifiedLicenseTypes();
        } else {
            eumUnifiedLicenseTypes = unifiedLicenseTypesFromMapConfig(typeToUnifiedUnits);
        }

        return new EUMLicenseTypeStore(eumLicenseTypes, eumMobileLicenseTypes, eumSyntheticLicenseTypes, eumSyntheticPrivateAgentLicenseTypes, eumUnifiedLicenseTypes, getDefaultIotLicenseTypes());
    }

    /**
     * Private, so stores come only from withDefaults or fromConfig. Each map is wrapped in an
     * unmodifiable view rather than copied; every caller passes HashMaps freshly built by the
     * static helpers and keeps no other reference, so the views never change.
     */
    private EUMLicenseTypeStore(
            Map<String, EUMLicenseType> eumLicenseTypes,
            Map<String, EUMMobileLicenseType> eumMobileLicenseTypes,
            Map<String, EUMSyntheticLicenseType> eumSyntheticLicenseTypes,
            Map<String, EUMSyntheticPrivateAgentLicenseType> eumSyntheticPrivateAgentLicenseTypes,
            Map<String, EUMUnifiedLicenseType> eumUnifiedLicenseTypes,
            Map<String, EUMIOTLicenseType> eumIotLicenseTypes) {
        this.eumLicenseTypes = Collections.unmodifiableMap(eumLicenseTypes);
        this.eumMobileLicenseTypes = Collections.unmodifiableMap(eumMobileLicenseTypes);
        this.eumSyntheticLicenseTypes = Collections.unmodifiableMap(eumSyntheticLicenseTypes);
        this.eumSyntheticPrivateAgentLicenseTypes = Collections.unmodifiableMap(eumSyntheticPrivateAgentLicenseTypes);
        this.eumUnifiedLicenseTypes = Collections.unmodifiableMap(eumUnifiedLicenseTypes);
        this.eumIotLicenseTypes = Collections.unmodifiableMap(eumIotLicenseTypes);
    }

    /**
     * Requires every web default name, then wraps each entry unchanged. The configured count
     * replaces the default count, and names beyond the defaults become extra types reachable
     * through findWeb and allWeb.
     */
    private static Map<String, EUMLicenseType> webLicenseTypesFromConfig(Map<String, Long> typeToUnits) {
        checkRequiredTypes(EUMLicenseTypeStore.webDefaults().keySet(), typeToUnits);

        Map<String, EUMLicenseType> typeByName = new HashMap<>();
        for (Map.Entry<String, Long> entry : typeToUnits.entrySet()) {
            typeByName.put(entry.getKey(), new EUMLicenseType(entry.getKey(), entry.getValue()));
        }
        return typeByName;
    }

    /**
     * Same pattern as webLicenseTypesFromConfig, checked against the mobileDefaults names.
     */
    private static Map<String, EUMMobileLicenseType> mobileLicenseTypesFromMapConfig(Map<String, Long> typeToUnits) {
        checkRequiredTypes(EUMLicenseTypeStore.mobileDefaults().keySet(), typeToUnits);

        Map<String, EUMMobileLicenseType> typeByName = new HashMap<>();
        for (Map.Entry<String, Long> entry : typeToUnits.entrySet()) {
            typeByName.put(entry.getKey(), new EUMMobileLicenseType(entry.getKey(), entry.getValue()));
        }
        return typeByName;
    }

    /**
     * Same pattern, checked against the single UNIFIED name from unifiedDefaults.
     */
    private static Map<String, EUMUnifiedLicenseType> unifiedLicenseTypesFromMapConfig(Map<String, Long> typeToUnits) {
        checkRequiredTypes(EUMLicenseTypeStore.unifiedDefaults().keySet(), typeToUnits);

        Map<String, EUMUnifiedLicenseType> typeByName = new HashMap<>();
        for (Map.Entry<String, Long> entry : typeToUnits.entrySet()) {
            typeByName.put(entry.getKey(), new EUMUnifiedLicenseType(entry.getKey(), entry.getValue()));
        }
        return typeByName;
    }

    /**
     * Same pattern, checked against the LITE and PRO names from syntheticDefaults.
     */
    private static Map<String, EUMSyntheticLicenseType> syntheticLicenseTypesFromConfig(Map<String, Long> typeToUnits) {
        checkRequiredTypes(EUMLicenseTypeStore.syntheticDefaults().keySet(), typeToUnits);

        Map<String, EUMSyntheticLicenseType> typeByName = new HashMap<>();
        for (Map.Entry<String, Long> entry : typeToUnits.entrySet()) {
            typeByName.put(entry.getKey(), new EUMSyntheticLicenseType(entry.getKey(), entry.getValue()));
        }
        return typeByName;
    }


    /**
     * Same pattern, checked against PA_NONE, PA_PRO and PA_UNLIMITED_LOCATIONS.
     */
    private static Map<String, EUMSyntheticPrivateAgentLicenseType> syntheticPrivateAgentLicenseTypesFromConfig(Map<String, Long> typeToUnits) {
        checkRequiredTypes(EUMLicenseTypeStore.syntheticPrivateAgentDefaults().keySet(), typeToUnits);

        Map<String, EUMSyntheticPrivateAgentLicenseType> typeByName = new HashMap<>();
        for (Map.Entry<String, Long> entry : typeToUnits.entrySet()) {
            typeByName.put(entry.getKey(), new EUMSyntheticPrivateAgentLicenseType(entry.getKey(), entry.getValue()));
        }
        return typeByName;
    }

    /**
     * Only the presence of each key is checked, never its value. When several names are missing,
     * the one named in the message depends on set iteration order. Example: required {LITE, PRO}
     * with config {LITE: 5} throws "There must be a license type called PRO".
     */
    private static void checkRequiredTypes(Set<String> requiredTypes, Map<String, Long> config) {
        for (String requiredType: requiredTypes) {
            if (!config.containsKey(requiredType)) {
                throw new IllegalStateException("There must be a license type called " + requiredType);
            }
        }
    }

    /**
     * Returns a new mutable map on each call (an anonymous HashMap subclass filled in its
     * initializer), so callers can change it without touching any store. Its key set is also the
     * list of web names that fromConfig requires.
     */
    public static Map<String, Long> webDefaults() {
        return new HashMap<String, Long>() {{
            put("PRE_3_9_3_EUM_LITE", PRE_3_9_3_LITE_UNITS);
            put("EUM_LITE", LITE_UNITS);
            put("EUM_PRO", PRO_UNITS);
        }};
    }

    public static Map<String, Long> mobileDefaults() {
        return new HashMap<String, Long>() {{
            put("PRE_3_9_3_MOBILE_LITE", PRE_3_9_3_MOBILE_LITE_UNITS);
            put("MOBILE_LITE", MOBILE_LITE_UNITS);
            put("MOBILE_PRO", MOBILE_PRO_UNITS);
        }};
    }

    public static Map<String, Long> unifiedDefaults() {
        return new HashMap<String, Long>() {{
            put("UNIFIED", UNIFIED_UNITS);
        }};
    }

    public static Map<String, Long> syntheticDefaults() {
        return new HashMap<String, Long>() { {
            put("LITE", SYNTHETIC_LITE_UNITS);
            put("PRO", SYNTHETIC_PRO_UNITS);
        }};
    }
    
    public static Map<String, Long> syntheticPrivateAgentDefaults() {
        return new HashMap<String, Long>() { {
            put("PA_NONE", SYNTHETIC_PRIVATE_AGENT_NO_UNITS);
            put("PA_PRO", SYNTHETIC_PRIVATE_AGENT_PRO_UNITS);
            put("PA_UNLIMITED_LOCATIONS", SYNTHETIC_PRIVATE_AGENT_UNLIMITED_LOCATIONS_UNITS);
        }};
    }

    /**
     * IOT_PRO maps to the same value as IOT_PEAK, and it is reachable only through findIot because
     * no named accessor exists for it.
     */
    public static Map<String, Long> iotDefaults() {
        return new HashMap<String, Long>() {{
            put("IOT_NONE", IOT_NONE_LICENSE_DEVICES_PER_UNIT);
            put("IOT_PEAK", IOT_PEAK_LICENSE_DEVICES_PER_UNIT);
            put("IOT_PRO", IOT_PEAK_LICENSE_DEVICES_PER_UNIT);
        }};
    }

    /**
     * Builds a fresh map of web types from webDefaults and logs them. It runs once for the shared
     * default store and again on every fromConfig call that falls back to web defaults, so each
     * such call logs. The other getDefault helpers follow the same pattern.
     */
    private static Map<String, EUMLicenseType> getDefaultWebLicenseTypes() {
        Map<String, EUMLicenseType> map = new HashMap<>();
        for (Map.Entry<String, Long> entry: webDefaults().entrySet()) {
            map.put(entry.getKey(), new EUMLicenseType(entry.getKey(), entry.getValue()));

        }
        logger.info("Initialized with license types: " + map.values());
        return map;
    }

    private static Map<String, EUMMobileLicenseType> getDefaultMobileLicenseTypes() {
        Map<String, EUMMobileLicenseType> map = new HashMap<>();
        for (Map.Entry<String, Long> entry: mobileDefaults().entrySet()) {
            map.put(entry.getKey(), new EUMMobileLicenseType(entry.getKey(), entry.getValue()));

        }
        logger.info("Initialized with license types: " + map.values());
        return map;
    }

    private static Map<String, EUMUnifiedLicenseType> getDefaultUnifiedLicenseTypes() {
        Map<String, EUMUnifiedLicenseType> map = new HashMap<>();
        for (Map.Entry<String, Long> entry: unifiedDefaults().entrySet()) {
            map.put(entry.getKey(), new EUMUnifiedLicenseType(entry.getKey(), entry.getValue()));

        }
        logger.info("Initialized with license types: " + map.values());
        return map;
    }

    /**
     * Unmodifiable view of the map values; iteration follows HashMap order, not the order in the
     * defaults or config.
     */
    public Collection<EUMUnifiedLicenseType> allUnified() {
        return eumUnifiedLicenseTypes.values();
    }

    private static Map<String, EUMSyntheticLicenseType> getDefaultSyntheticLicenseTypes() {
        Map<String, EUMSyntheticLicenseType> map = new HashMap<>();
        for (Map.Entry<String, Long> entry: syntheticDefaults().entrySet()) {
            map.put(entry.getKey(), new EUMSyntheticLicenseType(entry.getKey(), entry.getValue()));
        }
        logger.info("Initialized with license types: " + map.values());
        return map;
    }

    private static Map<String, EUMSyntheticPrivateAgentLicenseType> getDefaultSyntheticPrivateAgentLicenseTypes() {
        Map<String, EUMSyntheticPrivateAgentLicenseType> map = new HashMap<>();
        for (Map.Entry<String, Long> entry: syntheticPrivateAgentDefaults().entrySet()) {
            map.put(entry.getKey(), new EUMSyntheticPrivateAgentLicenseType(entry.getKey(), entry.getValue()));
        }
        logger.info("Initialized with license types: " + map.values());
        return map;
    }

    private static Map<String, EUMIOTLicenseType> getDefaultIotLicenseTypes() {
        Map<String, EUMIOTLicenseType> map = new HashMap<>();
        for (Map.Entry<String, Long> entry: iotDefaults().entrySet()) {
            map.put(entry.getKey(), new EUMIOTLicenseType(entry.getKey(), entry.getValue()));
        }
        logger.info("Initialized with license types: " + map.values());
        return map;
    }

    public Collection<EUMLicenseType> allWeb() {
        return eumLicenseTypes.values();
    }

    /**
     * Only EUM_LITE is remapped: when the controller version is null or pre-3.9.3,
     * PRE_3_9_3_EUM_LITE is looked up instead. Example: findWeb("EUM_LITE", "003-009-002-1")
     * returns the PRE_3_9_3_EUM_LITE entry, while "003-009-003-0" returns EUM_LITE. EUM_PRO is
     * never remapped, and unknown names give an empty Optional.
     */
    public Optional<EUMLicenseType> findWeb(String name, String controllerVersion) {
        boolean isPre393Controller = isPre393Controller(controllerVersion);
        if ("EUM_LITE".equals(name) && isPre393Controller) {
            name = "PRE_3_9_3_EUM_LITE";
        }
        return Optional.ofNullable(eumLicenseTypes.get(name));
    }

    /**
     * Plain lookup with no version remap, so EUM_LITE always yields the current lite type.
     */
    public Optional<EUMLicenseType> findWeb(String name) {
        return Optional.ofNullable(eumLicenseTypes.get(name));
    }


    /**
     * Never null for any store, since both construction paths guarantee the EUM_LITE and EUM_PRO
     * names.
     */
    public EUMLicenseType eumLite() {
        return eumLicenseTypes.get("EUM_LITE");
    }

    public EUMLicenseType eumPro() {
        return eumLicenseTypes.get("EUM_PRO");
    }

    public Collection<EUMMobileLicenseType> allMobile() {
        return eumMobileLicenseTypes.values();
    }

    /**
     * Same remap rule as findWeb: MOBILE_LITE becomes PRE_3_9_3_MOBILE_LITE when the controller
     * version is null or pre-3.9.3; other names pass through unchanged.
     */
    public Optional<EUMMobileLicenseType> findMobile(String name, String controllerVersion) {
        boolean isPre393Controller = isPre393Controller(controllerVersion);
        if ("MOBILE_LITE".equals(name) && isPre393Controller) {
            name = "PRE_3_9_3_MOBILE_LITE";
        }

        return Optional.ofNullable(eumMobileLicenseTypes.get(name));
    }
     
    public Optional<EUMMobileLicenseType> findMobile(String name) {
        return Optional.ofNullable(eumMobileLicenseTypes.get(name));
    }

    public Optional<EUMUnifiedLicenseType> findUnified(String name) {
        return Optional.ofNullable(eumUnifiedLicenseTypes.get(name));
    }

    /**
     * Non-null because UNIFIED is required whenever unified types come from config.
     */
    public EUMUnifiedLicenseType unified() {
        return eumUnifiedLicenseTypes.get("UNIFIED");
    }

    public EUMMobileLicenseType mobileLite() {
        return eumMobileLicenseTypes.get("MOBILE_LITE");
    }

    public EUMMobileLicenseType mobilePro() {
        return eumMobileLicenseTypes.get("MOBILE_PRO");
    }

    /**
     * IoT maps always come from iotDefaults, so both accessors return non-null entries.
     */
    public EUMIOTLicenseType iotPeak(){ return eumIotLicenseTypes.get("IOT_PEAK"); }
    public EUMIOTLicenseType iotNone(){ return eumIotLicenseTypes.get("IOT_NONE"); }


    /**
     * LITE and PRO are required synthetic names, so these accessors never return null.
     */
    public EUMSyntheticLicenseType syntheticLite() {
        return eumSyntheticLicenseTypes.get("LITE");
    }

    public EUMSyntheticLicenseType syntheticPro() {
        return eumSyntheticLicenseTypes.get("PRO");
    }
    
    /**
     * All three private agent names are required, so these accessors never return null.
     */
    public EUMSyntheticPrivateAgentLicenseType syntheticPrivateAgentUnlimitedLocations() {
        return eumSyntheticPrivateAgentLicenseTypes.get("PA_UNLIMITED_LOCATIONS");
    }

    public EUMSyntheticPrivateAgentLicenseType syntheticPrivateAgentPro() {
        return eumSyntheticPrivateAgentLicenseTypes.get("PA_PRO");
    }

    public EUMSyntheticPrivateAgentLicenseType syntheticPrivateAgentNone() {
        return eumSyntheticPrivateAgentLicenseTypes.get("PA_NONE");
    }

    public Optional<EUMSyntheticLicenseType> findSynthetic(String name) {
        return Optional.ofNullable(eumSyntheticLicenseTypes.get(name));
    }

    public Optional<EUMSyntheticPrivateAgentLicenseType> findSyntheticPrivateAgent(String name) {
        return Optional.ofNullable(eumSyntheticPrivateAgentLicenseTypes.get(name));
    }

    public Optional<EUMIOTLicenseType> findIot(String name) {
        return Optional.ofNullable(eumIotLicenseTypes.get(name));
    }

    public Collection<EUMSyntheticLicenseType> allSynthetic() {
        return eumSyntheticLicenseTypes.values();
    }
    
    public Collection<EUMSyntheticPrivateAgentLicenseType> allPrivateAgentSynthetic() {
        return eumSyntheticPrivateAgentLicenseTypes.values();
    }

    /**
     * Compares units times the license's multiplierPerUnit against
     * MAX_ALLOWED_SYNTHETIC_TIME_PER_LICENSE with a strict greater-than. Example with a multiplier
     * of 20000: 12960 units gives exactly 259200000 and returns false, while 12961 units gives
     * 259220000 and returns true.
     */
    public static boolean checkIfSyntheticLicenseExceedsMaximumSyntheticTime(
            long units,
            EUMSyntheticLicenseType license) {
        return (units * license.multiplierPerUnit) > MAX_ALLOWED_SYNTHETIC_TIME_PER_LICENSE;
    }
    
    /**
     * Same strict comparison against the page bound. Example with a multiplier of 1: 100000 units
     * returns false and 100001 returns true.
     */
    public static boolean checkIfSyntheticLicenseExceedsMaximumSyntheticPrivateAgentPages(
            long units,
            EUMSyntheticPrivateAgentLicenseType license) {
        return (units * license.multiplierPerUnit) > MAX_ALLOWED_SYNTHETIC_PRIVATE_AGENT_PAGES_PER_LICENSE;
    }

    /**
     * A null version counts as pre-3.9.3, so callers without a version get the older lite types.
     * The 003-007- and 003-008- prefixes match any further digits, while 3.9 matches only the 000
     * to 002 third parts. A string matching none of the prefixes, such as one starting 003-006- or
     * 004-, counts as current.
     */
    private boolean isPre393Controller(String controllerVersion) {
        return controllerVersion == null ||
                controllerVersion.startsWith("003-007-") ||
                controllerVersion.startsWith("003-008-") ||
                controllerVersion.startsWith("003-009-000") ||
                controllerVersion.startsWith("003-009-001") ||
                controllerVersion.startsWith("003-009-002");
    }
}
