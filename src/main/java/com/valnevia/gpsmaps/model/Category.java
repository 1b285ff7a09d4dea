package com.valnevia.gpsmaps.model;

/**
 * Immutable menu category: its label, the place type it searches for and its icon drawable.
 */
public class Category {

	private String name;
	private String placeType;
	private boolean showItem;
	private int iconResource;

	public Category(String name, String placeType, boolean showItem, int iconResource) {
		this.name = name;
		this.placeType = placeType;
		this.showItem = showItem;
		this.iconResource = iconResource;

	}

	public String getPlaceType() {
		return placeType;
	}

	public String getName() {
		return name;
	}

	public boolean isShowItem() {
		return showItem;
	}

	public int getIconResource() {
		return iconResource;
	}

	@Override
	public String toString() {
		// Omits place type and icon.
		return "Category " + name + " show item = " + showItem;
	}

}
