package com.appdynamics.synthetic.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.junit.Test;

import com.appdynamics.eum.auth.authorization.AuthorizationException;

public class NoSynthAuthorizationTest {

    @Test
    public void deniesEveryCheck() throws Exception {
        int checks = 0;
        for (Method check : SynthAuthorization.class.getMethods()) {
            if (check.getReturnType() == boolean.class) {
                assertFalse(check.getName(), (Boolean) check.invoke(new NoSynthAuthorization()));
                continue;
            }
            Object[] args = new Object[check.getParameterCount()];
            for (int i = 0; i < args.length; i++) {
                args[i] = check.getParameterTypes()[i].isPrimitive() ? 0 : null;
            }
            try {
                check.invoke(new NoSynthAuthorization(), args);
                throw new AssertionError(check.getName() + " allowed");
            } catch (InvocationTargetException e) {
                assertTrue(check.getName(), e.getCause() instanceof AuthorizationException);
            }
            checks++;
        }
        assertEquals(66, checks);
    }
}
