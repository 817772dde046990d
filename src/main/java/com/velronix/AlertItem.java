package com.velronix;

/**
 * A choice row of a filter dialog, showing its title.
 */
public class AlertItem implements Item {
	private final String title;

	public AlertItem(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public boolean isSection() {
		return false;
	}
}
