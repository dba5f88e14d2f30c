/*
 * Checks how the IoT event and Java stack trace DTOs are written and read as JSON, through
 * EUMJSONUtil and through plain Gson. Events must come back as the subclass named by their type
 * field, and stack trace elements must use short keys in both libraries while still accepting the
 * long property names.
 */
package com.appdynamics.eumcloud.data.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.appdynamics.eumcloud.util.json.EUMJSONUtil;
import com.google.gson.Gson;

import org.junit.Test;

public class IoTEventsTest {

    @Test
    public void eachEventIsReadByItsTypeAndWrittenWithIt() throws Exception {
        // The type value picks the subclass: error, network-request and custom each map to their
        // own class, and each keeps its own fields, such as name, url and statusCode.
        IoTEvent[] events = EUMJSONUtil.parseRequest(IoTEvent[].class, "[{\"type\":\"error\",\"timestamp\":1,\"name\":\"E\"},"
                + "{\"type\":\"network-request\",\"timestamp\":2,\"url\":\"https://shop.example/\",\"statusCode\":503},{\"type\":\"custom\",\"timestamp\":3}]");
        assertEquals(IoTErrorEvent.class, events[0].getClass());
        assertEquals("E", ((IoTErrorEvent) events[0]).name);
        assertEquals(IoTNetworkRequestEvent.class, events[1].getClass());
        assertEquals(IoTCustomEvent.class, events[2].getClass());
        assertEquals(Long.valueOf(3), events[2].timestamp);
        String written = EUMJSONUtil.serialize(events[1]);
        // indexOf equal to lastIndexOf proves the type key is written exactly once, next to the
        // subclass fields.
        assertTrue(written, written.indexOf("\"type\":") == written.lastIndexOf("\"type\":")
                && written.contains("\"type\":\"network-request\"") && written.contains("\"url\":\"https://shop.example/\"")
                && written.contains("\"statusCode\":503"));
    }

    @Test
    public void stackTraceElementsUseTheShortKeysInJacksonAndGsonAndReadBothForms() throws Exception {
        JavaStackTraceElement element = new JavaStackTraceElement("a.B", "run", "B.java", 7);
        String jackson = EUMJSONUtil.serialize(element);
        String gson = new Gson().toJson(element);
        // Both serialisers must write the short keys c, m and l, and the parser must read either
        // output back, including fileName.
        for (String json : new String[] {jackson, gson}) {
            assertTrue(json, json.contains("\"c\":\"a.B\"") && json.contains("\"m\":\"run\"") && json.contains("\"l\":7"));
            JavaStackTraceElement back = EUMJSONUtil.parseRequest(JavaStackTraceElement.class, json);
            assertEquals("B.java", back.fileName);
            assertEquals(Integer.valueOf(7), back.lineNumber);
        }
        // The long property names are accepted as well, so one parser handles both key forms.
        JavaStackTraceElement longForm = EUMJSONUtil.parseRequest(JavaStackTraceElement.class,
                "{\"className\":\"a.B\",\"methodName\":\"run\",\"lineNumber\":9}");
        assertEquals("run", longForm.methodName);
        assertEquals(Integer.valueOf(9), longForm.lineNumber);
    }
}
