/*
 * Shows two kinds of rows in one list, chosen by isSection: SectionItem titles inflated from
 * list_section, and User rows from home_each_row showing a name and a picture.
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
 * Rows of the normal users page: section titles ("Featured users", "Normal users") and users with
 * their name and picture.
 */
public class EntryAdapter extends ArrayAdapter<Item> {

	public EntryAdapter(Context context, ArrayList<Item> items) {
		super(context, 0, items);
	}

	@Override
	public int getViewTypeCount() {
		// With two view types, ListView only recycles a section view for a section and a user row
		// for a user.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Sections are type 0 and users type 1; both must stay below getViewTypeCount.
		return getItem(position).isSection() ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item = getItem(position);
		if (item.isSection()) {
			TextView title = (TextView) (convertView != null ? convertView : LayoutInflater
					.from(getContext()).inflate(R.layout.list_section, parent, false));
			title.setText(((SectionItem) item).getTitle());
			return title;
		}
		View row = convertView != null ? convertView : LayoutInflater.from(getContext())
				.inflate(R.layout.home_each_row, parent, false);
		// Every non-section item must be a User here; SingleListAdapter draws its AlertItem rows
		// itself.
		User user = (User) item;
		((TextView) row.findViewById(R.id.tv_name)).setText(user.getName());
		ImageLoader.getInstance().displayImage(user.getImage(),
				(ImageView) row.findViewById(R.id.civ_userimage));
		return row;
	}
}
