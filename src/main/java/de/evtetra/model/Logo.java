/*
 * Serializable description of one logo image, filled field by field through setters.
 */
package de.evtetra.model;

import java.io.Serializable;

/** Logo. */
public class Logo implements Serializable {

	/**
	 * Only filePath has getters (getFilePath, getUrl). The other fields can be seen from outside
	 * only through toString.
	 */
	private int					logoId;
	/**
	 * Both ratio values are plain ints that stay 0 when unset; nothing here checks them or derives
	 * one from the other.
	 */
	private int					ratioHeight;
	private int					ratioWidth;
	private String				type;
	private String				fileType;
	private String				filePath;
	private String				fileName;

	/** Empty Constructor. */
	public Logo() {

	}

	public void setLogoId(int id) {
		this.logoId = id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getFilePath() {
		return filePath;
	}

	/**
	 * Returns the filePath field unchanged; no base address is added.
	 */
	public String getUrl() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setRatioHeight(int height) {
		this.ratioHeight = height;
	}

	public void setRatioWidth(int width) {
		this.ratioWidth = width;
	}

	/** Output Entity as String. */
	@Override
	public String toString() {
		// Prints every field, including those without getters, and null for any unset text.
		return "Logo [id=" + this.logoId + ", type=" + this.type + ", fileType=" + this.fileType + ", filePath=" + this.filePath + ", fileName=" + this.fileName + ", ratioHeight=" + this.ratioHeight + ", ratioWidth=" + this.ratioWidth + "]";
	}

}
