/*
 * A serializable response bean with an advertisement id, page fields, a Template, string flags and
 * a list of ApplicationDetail; besides plain accessors, a Map overload of setAdvertiseList builds
 * the advertiseList string.
 */
package com.melveren.sdk.android.models;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class CheckVersionResponse implements Serializable {
	private static final long serialVersionUID = -3592225847664301686L;
	/**
	 * Primitive long, so it reads 0 when never set.
	 */
	private long advertiseId;
	private String pageUrl;
	private Template template;
	private String isNew;
	private String advertiseList;
	private String protocol;
	private String pageType;
	private List<ApplicationDetail> appDetailList;

	public long getAdvertiseId() {
		return advertiseId;
	}

	public void setAdvertiseId(long advertiseId) {
		this.advertiseId = advertiseId;
	}

	public String getPageUrl() {
		return pageUrl;
	}

	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}

	public Template getTemplate() {
		return template;
	}

	public void setTemplate(Template template) {
		this.template = template;
	}

	public String getIsNew() {
		return isNew;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}

	public String getAdvertiseList() {
		return advertiseList;
	}

	public void setAdvertiseList(String advertiseList) {
		this.advertiseList = advertiseList;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getPageType() {
		return pageType;
	}

	public void setPageType(String pageType) {
		this.pageType = pageType;
	}

	/**
	 * Resets advertiseList to an empty string, then appends key_value for each entry in the map's
	 * iteration order, putting ';' before every entry but the first; e.g. entries 5→2 then 9→1
	 * give "5_2;9_1", and an empty map leaves "". A null map throws NullPointerException.
	 */
	public void setAdvertiseList(Map<Long, Integer> advertModal) {
		advertiseList = "";
		for (Map.Entry<Long, Integer> entry : advertModal.entrySet()) {
			if (advertiseList != null && advertiseList.length() > 0) {
				advertiseList += ";";
			}
			advertiseList += entry.getKey() + "_" + entry.getValue();
		}
	}

	public List<ApplicationDetail> getAppDetailList() {
		return appDetailList;
	}

	public void setAppDetailList(List<ApplicationDetail> appDetailList) {
		this.appDetailList = appDetailList;
	}

}
