/*
 * Holds a settings command (list, set or unset), an optional flag name and a JSON argument, and
 * checks them against fixed sets of supported values. The constructor used decides whether a flag
 * takes part: validate checks the flag only for the three-argument form, then checks the command.
 * getValueValidator picks the value validator registered for the flag and falls back to the
 * default one.
 */
package com.appdynamics.eumcloud.data.dto;

import com.appdynamics.eumcloud.data.validation.DefaultJsonAwareContextValidator;
import com.appdynamics.eumcloud.data.validation.JsErrorPublishingValidator;
import com.appdynamics.eumcloud.data.validation.JsonAwareContextValidator;
import com.appdynamics.eumcloud.data.validation.RtaSamplingSettingValidator;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class JsonAwareContext {
    public static final String COMMAND_LIST  = "list";
    public static final String COMMAND_UNSET = "unset";
    public static final String COMMAND_SET   = "set";

    public static final Set<String> supportedCommands;

    public static final Set<String> supportedFlags;

    public static final String RTA_SAMPLING_FLAG = "rtaSamplingSetting";
    public static final String JS_ERROR_PUBLISHING_FLAG = "jsErrorPublishingSetting";

    private static final String DEFAULT_VALIDATOR_KEY = "DEFAULT_KEY";

    /**
     * Filled by the static block below when the class loads. The default validator is stored under
     * its own key so that getDefaultValidator can fetch it.
     */
    private static final Map<String, JsonAwareContextValidator> validatorsMap = new HashMap<>();
    static {
        validatorsMap.put(RTA_SAMPLING_FLAG, new RtaSamplingSettingValidator());
        validatorsMap.put(JS_ERROR_PUBLISHING_FLAG, new JsErrorPublishingValidator());
        validatorsMap.put(DEFAULT_VALIDATOR_KEY, new DefaultJsonAwareContextValidator());
    }

    private String command;
    private String flag;
    private String jsonArgument;
    private boolean isFlagAware;

    static {
        supportedCommands = new HashSet<>();
        supportedCommands.add(COMMAND_LIST);
        supportedCommands.add(COMMAND_SET);
        supportedCommands.add(COMMAND_UNSET);

        supportedFlags = new HashSet<>();
        supportedFlags.add(RTA_SAMPLING_FLAG);
        supportedFlags.add(JS_ERROR_PUBLISHING_FLAG);
    }

    public JsonAwareContext(String command, String flag, String jsonArgument) {
        this.command = command;
        this.flag = flag;
        this.jsonArgument = jsonArgument;

        this.isFlagAware = true;
    }
    
    /**
     * The flag stays null here, so validate skips the flag check and getValueValidator falls back
     * to the default validator.
     */
    public JsonAwareContext(String command, String jsonArgument) {
        this.command = command;
        this.jsonArgument = jsonArgument;

        this.isFlagAware = false;
    }

    public String getCommand() {
        return command;
    }

    public String getFlag() {
        return flag;
    }

    public String getJsonArgument() {
        return jsonArgument;
    }

    public boolean isFlagAware() {
        return isFlagAware;
    }

    protected boolean validateCommand(String command) {
        return supportedCommands.contains(command);
    }

    protected boolean validateFlag(String flag) {
        return supportedFlags.contains(flag);
    }

    public boolean validate() {
        // For example, ("set", "rtaSamplingSetting", json) passes both checks, ("set", "other",
        // json) fails here, and ("remove", json) fails on the command.
        if (isFlagAware && !validateFlag(getFlag())) {
            return false;
        }

        if (!validateCommand(getCommand())) {
            return false;
        }

        return true;
    }

    public JsonAwareContextValidator getValueValidator() {
        // The default is looked up eagerly on every call. An unsupported flag such as "other" also
        // yields the default validator.
        return validatorsMap.getOrDefault(getFlag(), getDefaultValidator());
    }

    private JsonAwareContextValidator getDefaultValidator() {
        return validatorsMap.get(DEFAULT_VALIDATOR_KEY);
    }
}
