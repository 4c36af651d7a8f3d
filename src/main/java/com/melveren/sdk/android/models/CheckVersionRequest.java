/*
 * A serializable request bean adding advertisement strings, last-shown strings, a daily count and
 * a string list to what BaseRequest holds; every accessor stores or returns its field unchanged.
 */
package com.melveren.sdk.android.models;

import java.io.Serializable;
import java.util.ArrayList;

public class CheckVersionRequest extends BaseRequest implements Serializable {

	private static final long serialVersionUID = 3453935106723070059L;
	/**
	 * Both advertise lists travel as single strings rather than collections.
	 */
	private String advertiseList;
	private String dailyAdvertiseList;
	private String lastAdvertiseShow;
	private String lastVersionShow;
	/**
	 * Boxed Integer, so it reads null until set rather than 0.
	 */
	private Integer dailyVersionCount;
	private ArrayList<String> alreadyInstalledList;

	public String getAdvertiseList() {
		return advertiseList;
	}

	public void setAdvertiseList(String advertiseList) {
		this.advertiseList = advertiseList;
	}

	public String getDailyAdvertiseList() {
		return dailyAdvertiseList;
	}

	public void setDailyAdvertiseList(String dailyAdvertiseList) {
		this.dailyAdvertiseList = dailyAdvertiseList;
	}

	public Integer getDailyVersionCount() {
		return dailyVersionCount;
	}

	public void setDailyVersionCount(Integer dailyVersionCount) {
		this.dailyVersionCount = dailyVersionCount;
	}

	public ArrayList<String> getAlreadyInstalledList() {
		return alreadyInstalledList;
	}

	/**
	 * Keeps the caller's list object, so later edits to that list show in this request.
	 */
	public void setAlreadyInstalledList(ArrayList<String> alreadyInstalledList) {
		this.alreadyInstalledList = alreadyInstalledList;
	}

	public String getLastVersionShow() {
		return lastVersionShow;
	}

	public void setLastVersionShow(String lastVersionShow) {
		this.lastVersionShow = lastVersionShow;
	}

	public String getLastAdvertiseShow() {
		return lastAdvertiseShow;
	}

	public void setLastAdvertiseShow(String lastAdvertiseShow) {
		this.lastAdvertiseShow = lastAdvertiseShow;
	}

}
