/*
 * A class that declares no constants and no other members.
 */
package com.appdynamics.eumcloud.processor.collector.browser;

public class EUMCloudBrowserConstants {
}
