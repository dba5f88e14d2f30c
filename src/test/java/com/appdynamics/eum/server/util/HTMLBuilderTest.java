/*
 * Checks that HTMLBuilder appends fragments in call order: a text input with its width, then one
 * &nbsp; per requested space.
 */
package com.appdynamics.eum.server.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HTMLBuilderTest {

    @Test
    public void inputAndSpacesAreWellFormed() {
        assertEquals("<input type='text' name='q' width='20'>&nbsp;&nbsp;",
                new HTMLBuilder().addInput("q", 20).addEmptySpace(2).getHtml());
    }
}
