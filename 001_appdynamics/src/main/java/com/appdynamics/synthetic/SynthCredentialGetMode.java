/*
 * Names the modes for reading credentials and maps a string to one of them, falling back to
 * INVALID.
 */
package com.appdynamics.synthetic;

@SuppressWarnings("unused")
public enum SynthCredentialGetMode
{
	LIST,
	REDACTED,
	FULL,
	INVALID;

	/**
	 * Matching is exact and case-sensitive on the constant name, so "full" or null yields INVALID.
	 */
	public static SynthCredentialGetMode forValue(String mode)
	{
		for (SynthCredentialGetMode value : values())
		{
			if (value.name().equals(mode))
			{
				return value;
			}
		}
		return INVALID;
	}
}
