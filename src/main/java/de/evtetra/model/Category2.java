/*
 * Serializable category record whose selection state lives in one boolean shared by several method
 * pairs: isSelected and isChecked read it, setSelected and setChecked write it, and toggleSelected
 * or toggle flip it. getTitle returns the name and getIconUrl the image URL, so either name
 * reaches the same field.
 */
package de.evtetra.model;

import java.io.Serializable;

/**
 * Represents a Category with id, name, description, parent id, image and a selection flag.
 * */
public class Category2 implements Serializable {

	private int categoryId;
    private String name;
    private String description;
    private int parentId;
    private String imageUrl;
    /**
     * Starts true, so a new category counts as selected until something clears it.
     */
    private boolean selected = true;

    public Category2() {
    }

    public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isChecked() {
		return selected;
	}

	public void setChecked(boolean checked) {
		this.selected = checked;
	}

	public void toggleSelected() {
		selected = !selected;
	}

	public void toggle() {
		toggleSelected();
	}

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    public void setName(String categoryName) {
        this.name = categoryName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String categoryDescription) {
        this.description = categoryDescription;
    }

    /**
     * Holds only the parent's id, 0 when never set; the class keeps no reference to the parent
     * object.
     */
    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIconUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

	@Override
	public String toString() {
		// Reads the flag through isSelected and prints null for any unset text field.
		return "Category [id=" + categoryId + ", name=" + name + ", description=" + description + ", parentId=" + parentId + ", imageUrl=" + imageUrl + ", selected= " + isSelected()
				+ "]";
	}

}
