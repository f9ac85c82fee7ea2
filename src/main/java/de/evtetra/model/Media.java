package de.evtetra.model;

import java.io.Serializable;
import java.util.List;

/**
 * Media.
 */
public class Media implements Serializable {

	/**
	 * width and height can only be written here. Their parameters are named in pixels.
	 */
	private String	caption;
	private String	url;
	private String	thumbnail;
	private int		height;
	private int		width;
	private int		mediaId;
	private String	name;
	private String	type;
	private String	fileType;
	private String	filePath;
	private String	fileName;
	private int		textLength;
	private String	videoUrl;

	public Media() {

	}

	public int getMediaId() {
		return mediaId;
	}

	public void setMediaId(int mediaId) {
		this.mediaId = mediaId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String description) {
		this.caption = description;
	}

	public void setWidth(int pxWidth) {
		this.width = pxWidth;
	}

	public void setHeight(int pxHeight) {
		this.height = pxHeight;
	}

	/**
	 * Content items are looked up by label, read under the names below as well: subtitle is the
	 * label (never null, unlike getName), imageUrl the image URL, title the type.
	 */
	public String getSubtitle() {
		return name != null ? name : "";
	}

	public String getImageUrl() {
		return url;
	}

	public String getTitle() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setTextLength(int textLength) {
		this.textLength = textLength;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	/**
	 * The first content item with the label, or null when there is none.
	 */
	static Media findByLabel(List<Media> items, String label) {
		if (items != null) {
			for (Media m: items) {
				if (m != null && label.equals(m.getName())) {
					return m;
				}
			}
		}

		return null;
	}
}
