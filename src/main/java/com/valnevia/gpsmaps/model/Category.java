package com.valnevia.gpsmaps.model;

/**
 * Immutable menu category; order is kept for sorting by callers.
 */
public class Category {

	private String name;
	private String icon;
	private boolean showItem;
	private int order;

	public Category(String name, String icon, boolean showItem, int order) {
		this.name = name;
		this.icon = icon;
		this.showItem = showItem;
		this.order = order;

	}

	public String getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public boolean isShowItem() {
		return showItem;
	}

	public int getOrder() {
		return order;
	}

	@Override
	public String toString() {
		// Omits icon and order.
		return "Category " + name + " show item = " + showItem;
	}

}
