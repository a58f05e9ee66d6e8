/*
 * Plain holder for one list entry with a display name, a picture address and a page address; every
 * field stays null until the parser sets it.
 */
package com.fenrotec.ChinaSecurity.adapters;

// 图片列表中的一项：名称、图片地址、详情页地址
public class GalleryShopItem {
	private String name;
	private String pic;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
