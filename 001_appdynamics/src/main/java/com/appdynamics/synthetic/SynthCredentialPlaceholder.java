/*
 * Records where a named credential placeholder sits in some text, as a key with start and end
 * indices, with value equality over all three fields.
 */
package com.appdynamics.synthetic;

import org.hibernate.validator.constraints.NotEmpty;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.common.base.Objects;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class SynthCredentialPlaceholder implements Comparable<SynthCredentialPlaceholder>
{
	@NotEmpty
	public String key;
	public int startIndex;
	public int endIndex;

	public SynthCredentialPlaceholder withKey(String key) { this.key = key; return this; }

	public SynthCredentialPlaceholder withStartIndex(int startIndex) { this.startIndex = startIndex; return this; }

	public SynthCredentialPlaceholder withEndIndex(int endIndex) { this.endIndex = endIndex; return this; }

	@Override
	public String toString()
	{
		return "SynthCredentialPlaceholder{" +
				   "key='" + key + '\'' +
				   ", startIndex=" + startIndex +
				   ", endIndex=" + endIndex +
				   '}';
	}

	@Override
	public int compareTo(SynthCredentialPlaceholder o)
	{
		// The arguments are swapped, so sorting gives descending startIndex: placeholders at 30
		// and 5 sort as 30, then 5. Only startIndex takes part, so key and endIndex do not affect
		// the order.
		return Integer.compare(o.startIndex, this.startIndex);
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (o == null || getClass() != o.getClass())
		{
			return false;
		}
		SynthCredentialPlaceholder that = (SynthCredentialPlaceholder) o;
		// Guava's Objects.equal tolerates a null key on either side. hashCode uses the same three
		// fields, so equal placeholders hash alike.
		return startIndex == that.startIndex &&
				   endIndex == that.endIndex &&
				   Objects.equal(key, that.key);
	}

	@Override
	public int hashCode()
	{
		return Objects.hashCode(key, startIndex, endIndex);
	}
}
