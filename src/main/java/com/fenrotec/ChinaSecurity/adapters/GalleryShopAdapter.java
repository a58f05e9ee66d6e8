/*
 * Adapts a list of GalleryShopItem to cells built from a layout the caller supplies, and that
 * layout must contain pic_name_item and pic_show_item. Each cell shows the item's name and a
 * bitmap read from the item's picture address every time the cell is bound.
 */
package com.fenrotec.ChinaSecurity.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrotec.ChinaSecurity.R;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class GalleryShopAdapter extends BaseAdapter {
	private Context context;
	private List<GalleryShopItem> items;
	private int layout;

	public GalleryShopAdapter(Context context, List<GalleryShopItem> items, int layout) {
		this.context = context;
		this.items = items;
		this.layout = layout;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// Positions double as ids, so an item's id changes if the list is reordered.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as it is; only a null convertView inflates a new one, which is
		// not attached to the parent.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		GalleryShopItem item = items.get(position);
		((TextView) convertView.findViewById(R.id.pic_name_item)).setText(item.getName());
		ImageView pic = (ImageView) convertView.findViewById(R.id.pic_show_item);
		try {
			InputStream in = new URL(item.getPic()).openStream();
			pic.setImageBitmap(BitmapFactory.decodeStream(in));
			in.close();
		} catch (Exception e) {
			pic.setImageBitmap(null);
		}
		return convertView;
	}
}
