package com.appdynamics.eum.eventgrouper.dto;

/**
 * Constants used to defined the crash group query.
 */
public class EUMCloudCrashGroupConstants {
	/**
	 * These values are the literal parameter names; changing one changes the key a query must
	 * carry.
	 */
	public static final String REQUEST_GROUP_IDS = "requestGroupIds";
	public static final String PLATFORM = "platform";
	public static final String MOBILE_APP_NAME = "mobileAppName";
	public static final String START_TIME = "startTime";
	public static final String END_TIME = "endTime";
}
