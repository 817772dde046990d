/*
 * Builds the famous users rows, showing the name, "category, country" and a picture loaded through
 * ImageLoader. The row whose position equals selectedItem gets the selected_row colour.
 */
package com.velronix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Rows of the famous users list: picture, name, category and country. The row at the selected
 * position is highlighted.
 */
public class CategoryAdapter extends ArrayAdapter<User> {
	private final int layout;
	private int selectedItem = -1;

	public CategoryAdapter(Context context, int layout, ArrayList<User> users) {
		super(context, layout, users);
		this.layout = layout;
	}

	/**
	 * Redraws the list so the new highlight shows at once; -1, the starting value, highlights no
	 * row.
	 */
	public void setSelectedItem(int position) {
		selectedItem = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(layout, parent, false);
		User user = getItem(position);
		((TextView) row.findViewById(R.id.tv_name)).setText(user.getName());
		((TextView) row.findViewById(R.id.tv_country)).setText(user.getCategory() + ", "
				+ user.getCountry());
		ImageLoader.getInstance().displayImage(user.getImage(),
				(ImageView) row.findViewById(R.id.civ_userimage));
		// Clearing the background on every other row matters because a recycled view would
		// otherwise keep the highlight it had for an earlier position.
		row.setBackgroundResource(position == selectedItem ? R.color.selected_row : 0);
		return row;
	}
}
