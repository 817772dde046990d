/*
 * Filter dialog rows: section titles are drawn by EntryAdapter and disabled, while choices use
 * single_list_item with a check box that is ticked when it matches the stored selection.
 */
package com.velronix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the filter dialogs: section titles, which can't be clicked, and choices with a check
 * box, checked for the current choice ("" checks the "All" rows).
 */
public class SingleListAdapter extends EntryAdapter {
	private String selected = "";

	public SingleListAdapter(Context context, ArrayList<Item> items) {
		super(context, items);
	}

	/**
	 * An empty string means no filter, which ticks the row titled with the All string.
	 */
	public void setSelectedItem(String selected) {
		this.selected = selected;
		notifyDataSetChanged();
	}

	@Override
	public boolean isEnabled(int position) {
		// Section titles return false here, so clicking one selects nothing.
		return !getItem(position).isSection();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item = getItem(position);
		if (item.isSection()) {
			return super.getView(position, convertView, parent);
		}
		View row = convertView != null ? convertView : LayoutInflater.from(getContext())
				.inflate(R.layout.single_list_item, parent, false);
		// Matching is by exact title text, so a choice whose title differs from the stored value
		// in any character stays unticked.
		String title = ((AlertItem) item).getTitle();
		((TextView) row.findViewById(R.id.singleitemId)).setText(title);
		((CheckBox) row.findViewById(R.id.singleitemCheckBox)).setChecked(title.equals(selected)
				|| ("".equals(selected) && title.equals(getContext().getString(R.string.all))));
		return row;
	}
}
