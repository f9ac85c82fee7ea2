/*
 * Five fonts, each carrying a fixed lower-case name that the constant is matched by.
 */
package de.evtetra.model;

/** Font of an ad card's text; the JSON names it by getFontName (any case). */
public enum FontStyle {

	STANDARD("standard"),
	MONOSPACE("monospace"),
	SANS("sans"),
	SERIF("serif"),
	HELVETICA("helvetica");

	private final String fontName;

	FontStyle(String fontName) {
		this.fontName = fontName;
	}

	public String getFontName() {
		return this.fontName;
	}
}
