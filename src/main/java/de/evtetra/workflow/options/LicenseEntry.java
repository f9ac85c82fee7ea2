/*
 * Immutable value: three strings set once in the constructor and only read afterwards; nulls are
 * stored as given.
 */
package de.evtetra.workflow.options;

/**
 * A bundled library: its name, its project link and the asset path of its license text.
 */
public class LicenseEntry
{
	private final String	name;
	private final String	link;
	private final String	license;

	public LicenseEntry(String name, String link, String license)
	{
		this.name = name;
		this.link = link;
		this.license = license;
	}

	public String getName()
	{
		return name;
	}

	public String getLink()
	{
		return link;
	}

	/** Path of the license text inside the assets. */
	public String getLicense()
	{
		return license;
	}
}
