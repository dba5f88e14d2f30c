package com.appdynamics.eumcloud.util;

/**
 * Declares no constants and no other members; only the implicit constructor exists.
 */
public class EUMPercentileConstants {
}
