package com.appdynamics.eumcloud.util;

import com.appdynamics.eumcloud.data.dto.JsonAwareContext;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class JsonAwareContextCommandsTest {

    @Test
    public void settingCommandsAreParsedAndValidated() throws Exception {
        JsonAwareContext context = JsonAwareContextParserUtil.parseContext(
                new String[]{"admin", "set", "rtaSamplingSetting", "12.5"}, true);
        assertEquals("set", context.getCommand());
        assertTrue(context.validate());
        assertTrue(context.getValueValidator().validate(context.getJsonArgument()));

        assertFalse(JsonAwareContextParserUtil.parseContext(new String[]{"admin", "drop", "rtaSamplingSetting", "1"}, true).validate());
        assertFalse(JsonAwareContextParserUtil.parseContext(new String[]{"admin", "set", "noSuchSetting", "1"}, true).validate());
        JsonAwareContext plain = JsonAwareContextParserUtil.parseContext(new String[]{"admin", "list", "{}"}, false);
        assertTrue(plain.validate());
        assertTrue(plain.getValueValidator().validate("{}"));
        assertFalse(plain.getValueValidator().validate(" "));
    }

    @Test(expected = JsonAwareContextParserException.class)
    public void tooFewArgumentsAreRefused() throws Exception {
        JsonAwareContextParserUtil.parseContext(new String[]{"admin", "set", "rtaSamplingSetting"}, true);
    }

    @Test
    public void valueValidators() {
        JsonAwareContext rta = new JsonAwareContext("set", "rtaSamplingSetting", null);
        for (String refused : new String[]{"100.1", "ten", null}) {
            assertFalse(refused, rta.getValueValidator().validate(refused));
        }
        assertTrue(rta.getValueValidator().validate("100"));
        JsonAwareContext jsErrors = new JsonAwareContext("set", "jsErrorPublishingSetting", null);
        assertTrue(jsErrors.getValueValidator().validate("false"));
        assertFalse(jsErrors.getValueValidator().validate("maybe"));
    }
}
