package de.evtetra.model;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * DateFormat for being lenient.
 * SimpleDateFormat.parse() doesn't tolerate a colon in the zone offset, i.e. +01:00.
 * Must do by hand.
 */
class LenientOffsetDateFormat extends SimpleDateFormat {

	final SearchResponse		owner;

	LenientOffsetDateFormat(SearchResponse owner, String format, Locale locale) {
		super(format, locale);
		this.owner = owner;
	}

	/**
	 * DateFormat.parse(String) delegates to this method, so the colon removal applies to both
	 * parse entry points.
	 */
	@Override
	public Date parse(String source, ParsePosition position) {
		// Remove the colon of the zone offset
		source = source.replaceFirst(":(?=[0-9]{2}$)", "");
		// The colon is removed only when exactly two digits end the string. "12:30:00+01:00"
		// becomes "12:30:00+0100".
		return super.parse(source, position);
	}
}
