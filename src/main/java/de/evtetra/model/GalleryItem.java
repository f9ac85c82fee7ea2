/*
 * Adds two int ids to Media and routes setDescription to Media's setCaption, so a gallery
 * description becomes the picture's caption.
 */
package de.evtetra.model;

/**
 * One picture of an action's gallery: the full image (url) and its preview (thumbnail). It is a
 * Media, so the gallery screens take it like any other picture.
 */
public class GalleryItem extends Media {

	/**
	 * Both ids can only be set; nothing here reads them back.
	 */
	private int	imageId;
	private int	thumbnailId;

	public GalleryItem() {

	}

	public void setDescription(String description) {
		setCaption(description);
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	public void setThumbnailId(int thumbnailId) {
		this.thumbnailId = thumbnailId;
	}
}
