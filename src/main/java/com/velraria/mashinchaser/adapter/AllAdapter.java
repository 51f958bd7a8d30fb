/*
 * Supplies image-and-label cells to an Android adapter view from two parallel arrays indexed by
 * position. The type given at construction picks which cell layout gets inflated.
 */
package com.velraria.mashinchaser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velraria.mashinchaser.R;

public class AllAdapter extends BaseAdapter {

	Context context;
	int[] images;
	String[] names;
	int type = 0;
	private LayoutInflater layoutInflater;

	public AllAdapter(int[] img, Context context, String[] nm, int type) {
		this.images = img;
		this.context = context;
		this.names = nm;
		this.type = type;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The item count comes from images alone, so names needs at least as many entries.
		return images.length;
	}

	@Override
	public Object getItem(int position) {
		return images[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = new View(context);
			// Only type 0 and type 2 inflate a layout. A recycled convertView is reused unchanged,
			// since one adapter keeps one type.
			switch (type) {
			case 0:
				view = layoutInflater.inflate(R.layout.item_car, null);
				break;
			case 2:
				view = layoutInflater.inflate(R.layout.item_ringtone_grid, null);
				break;
			}
		} else {
			view = convertView;
		}
		TextView name = view.findViewById(R.id.tv_grid);
		name.setText(names[position]);
		ImageView picture = view.findViewById(R.id.img_grid);
		picture.setImageResource(images[position]);
		return view;
	}
}
