/*
 * A serializable request bean adding an event name, a list of EventLogDetail entries and an online
 * flag to BaseRequest, each stored as given.
 */
package com.melveren.sdk.android.models;

import java.io.Serializable;
import java.util.List;

public class EventLogRequest extends BaseRequest implements Serializable {

	private static final long serialVersionUID = 6643783712798870489L;
	private String eventName;
	private List<EventLogDetail> eventDetailList;
	/**
	 * Primitive, so false until set; read with isOnline() and written with setIsOnline().
	 */
	private boolean isOnline;

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public List<EventLogDetail> getEventDetailList() {
		return eventDetailList;
	}

	public void setEventDetailList(List<EventLogDetail> eventDetailList) {
		this.eventDetailList = eventDetailList;
	}

	public boolean isOnline() {
		return isOnline;
	}

	public void setIsOnline(boolean isOnline) {
		this.isOnline = isOnline;
	}

}
