/*
 * Lists the fields credentials can be sorted by and resolves a sort string to one. Any name that
 * does not match exactly, including null, gives INVALID.
 */
package com.appdynamics.synthetic;

@SuppressWarnings("unused")
public enum SynthCredentialSortField
{
	KEY,
	LAST_MODIFIED_USER,
	LAST_MODIFIED_DATE,
	INVALID;

	public static SynthCredentialSortField forValue(String sort)
	{
		for (SynthCredentialSortField value : values())
		{
			if (value.name().equals(sort))
			{
				return value;
			}
		}
		return INVALID;
	}
}
