/*
 * SAX handler that builds a GalleryShopList. startElement opens a new item and resets the text
 * buffer, characters collects text, and endElement stores the trimmed text in the open item, or
 * adds the item to the list when the item closes.
 */
package com.fenrotec.ChinaSecurity.adapters;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

// 解析服务器返回的列表：<list><item><name/><pic/><url/></item>...</list>
public class GalleryShopItemHandler extends DefaultHandler {
	private GalleryShopList shoplist = new GalleryShopList();
	private GalleryShopItem item = null;
	private StringBuilder text = new StringBuilder();

	public GalleryShopList getShoplist() {
		return shoplist;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		// The buffer is reset on every start tag, so text from one element never leaks into the
		// next.
		text.setLength(0);
		if ("item".equals(qName)) {
			item = new GalleryShopItem();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// Elements outside an item, such as the enclosing list, are ignored.
		if (item == null) {
			return;
		}
		String value = text.toString().trim();
		if ("name".equals(qName)) {
			item.setName(value);
		} else if ("pic".equals(qName)) {
			item.setPic(value);
		} else if ("url".equals(qName)) {
			item.setUrl(value);
		} else if ("item".equals(qName)) {
			shoplist.addItem(item);
			item = null;
		}
	}
}
