package com.appdynamics.eumcloud.processor.collector;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.appdynamics.eumcloud.data.dto.RecordType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public abstract class ABeacon {
	/**
	 * Routes "debug" calls to TRACE, so these messages appear only when trace is enabled for
	 * ABeacon.
	 */
	private static class DebugLogger
	{
		private static final Logger realLogger=LoggerFactory.getLogger(ABeacon.class.getName());

		public boolean isDebug()
		{
			return realLogger.isTraceEnabled();
		}

		public void debug(String msg)
		{
			realLogger.trace(msg);
		}
	}

	private  static final DebugLogger logger=new DebugLogger();
	protected final RecordType 		recordType;
	protected int             		forwardCount;
    protected String          		rawBeaconString;
    protected String          		remoteAddress;
    protected String           		headerXForwarded;
    protected String           		headerXRealIp;
    protected String           		headerADXForwarded;
    public String 			appKey;
    /**
     * @param remoteAddress the ip from where the beacon arrived at the BWS
     * @param headerXForwarded The HTTP Header value of the X-Forwarded-For header
     * @param headerXRealIp The HTTP Header value of the X-Real-Ip header
     */
    protected ABeacon(final RecordType type, final String rawBeacon, final String remoteAddress, final String headerXForwarded, final String headerADXForwarded, final String headerXRealIp, final int forwardCount, String appKey) {
        // The parameter order here (X-Forwarded, AD X-Forwarded, X-Real-Ip) differs from
        // collectIpAddressFromHeaderAndRemote's, so match arguments by name when passing them
        // along.
        this.recordType = type;
        this.rawBeaconString = rawBeacon;
        this.remoteAddress = remoteAddress;
        this.headerXForwarded=headerXForwarded;
        this.headerADXForwarded=headerADXForwarded;
        this.headerXRealIp=headerXRealIp;
        this.forwardCount = forwardCount;
        this.appKey=appKey;
    }



    public String getRawBeaconString()
	{
		return rawBeaconString;
	}

	public RecordType getType()
	{
		return recordType;
	}

	public int getForwardCount()
	{
		return forwardCount;
	}

	public String getRemoteAddress()
	{
		return remoteAddress;
	}

    /* Extracts the Collection of IP addresses, that the request has passed through:
    * The List contains the following IPs (in order as listed)
	 *  1) The value given in the headerADXForwarded HTTP Header
	 *  2) The value given in the X-Real-IP HTTP Header (if specified)
	 *  3) The value given in the X-Forwarded-For HTTP Header
	 *  4) The IP Address from the remoteAddress.
	 *
	 *  Blank header values will be ignored; the remoteAddress is always added.
	 *
	 *  @return a collection of Strings with the IPs, ordered according to the description above. */
	public List<String> getIpAddressFromHeaderAndRemote()
	{
		return collectIpAddressFromHeaderAndRemote(headerADXForwarded,headerXForwarded,headerXRealIp,remoteAddress);
	}

	public static List<String> collectIpAddressFromHeaderAndRemote(String headerADXForwarded, String headerXForwarded,
																   String headerXRealIp, String remoteAddress)
	{
		List<String> ips=new ArrayList<String>();
		// The guard skips building the concatenated strings when trace is off.
		if(logger.isDebug())
		{
			logger.debug("HEADER_AD_X_FORWARDED_FOR: " + headerADXForwarded);
			logger.debug("HEADER_X_FORWARDED_FOR: " + headerXForwarded);
			logger.debug("HEADER_X_REAL_IP: " + headerXRealIp);
		}
		if(StringUtils.isNotBlank(headerADXForwarded))
		{
			ips.addAll(Arrays.asList(headerADXForwarded.split(",")));
		}
		if(StringUtils.isNotBlank(headerXRealIp))
		{
			// X-Real-IP is added whole, not split on commas.
			ips.addAll(Arrays.asList(headerXRealIp));
		}
		if(StringUtils.isNotBlank(headerXForwarded))
		{
			ips.addAll(Arrays.asList(headerXForwarded.split(",")));
		}



		// Added even when null, so the list always has at least one element.
		ips.add(remoteAddress);
		return ips;
	}


	public String getHeaderXForwarded()
	{
		return headerXForwarded;
	}

	public String getHeaderADXForwarded()
	{
		return headerADXForwarded;
	}

	public String getHeaderXRealIp()
	{
		return headerXRealIp;
	}

	public String getIpAddressFromHeaderAndRemoteAsString()
	{
		List<String> list=getIpAddressFromHeaderAndRemote();
		// StringUtils.join renders a null element as an empty field.
		return StringUtils.join(list, ",");
	}

	/** exposes the internal state (this beacon object) as a Map. The Keys are guaranteed to be available, values might be null or not.
	 * @return the map, never null. */
    public abstract Map<String,String> asKeyValueMap();

	public String toLogString()
	{
		// rawBeaconString is left out, so the beacon payload never reaches this log line.
		return "ABeacon{" +
				"recordType=" + recordType +
				", forwardCount=" + forwardCount +
				", remoteAddress='" + remoteAddress + '\'' +
				", headerXForwarded='" + headerXForwarded + '\'' +
				", headerADXForwarded='" + headerADXForwarded + '\'' +
				", headerXRealIp='" + headerXRealIp + '\'' +
				", appKey='" + appKey + '\'' +
				'}';
	}

}
