package com.sz.qjt.bean;

/**
 * One list row: a reservation under the title of its group.
 */
public class ItemEntity {
	private String mTitle;
	private CoachReservation mContent;

	public ItemEntity(String title, CoachReservation content) {
		mTitle = title;
		mContent = content;
	}

	public String getTitle() {
		return mTitle;
	}

	public CoachReservation getContent() {
		return mContent;
	}
}
