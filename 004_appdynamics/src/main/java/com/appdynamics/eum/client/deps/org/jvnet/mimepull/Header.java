package com.appdynamics.eum.client.deps.org.jvnet.mimepull;

/**
 * Represents a Mime Header.
 *
 */
public interface Header {
    /**
     * Returns name of the header like "Content-type"
     *
     * @return a non-null string
     */
    public String getName();

    /**
     * Returns value of the header without the name like
     * <tt>"text/xml; charset=utf-8"</tt> for
     * <tt>"Content-type: text/xml; charset=utf-8"</tt>
     *
     * @return a non-null string
     */
    public String getValue();
}
