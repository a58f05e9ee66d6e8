/*
 * Ordered, growable list of GalleryShopItem filled by the parser; getAllItems returns the field
 * itself rather than a copy.
 */
package com.fenrotec.ChinaSecurity.adapters;

import java.util.ArrayList;
import java.util.List;

public class GalleryShopList {
	private List<GalleryShopItem> items = new ArrayList<GalleryShopItem>();

	public void addItem(GalleryShopItem item) {
		items.add(item);
	}

	public List<GalleryShopItem> getAllItems() {
		return items;
	}

	public GalleryShopItem getItem(int position) {
		return items.get(position);
	}
}
