package com.appdynamics.voltron.test.utils;

import org.junit.rules.TemporaryFolder;

/**
 * A temporary folder for a test, made before it and deleted after it.
 */
public class BetterTemporaryFolder extends TemporaryFolder {
}
