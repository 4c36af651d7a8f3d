/*
 * A serializable, cloneable bean describing a display template through string options, int sizes,
 * open and close effect names with int durations, an auto-close int and a list of TemplateDetail
 * entries. Accessors store and return values as given. clone copies the object through
 * Object.clone, and toString lists most fields in brackets.
 */
package com.melveren.sdk.android.models;

import java.io.Serializable;
import java.util.List;

public class Template implements Serializable, Cloneable {
	private static final long serialVersionUID = 7762854564173642779L;
	/**
	 * The primitive fields read 0 until set, while the strings and the list read null.
	 */
	private long id;
	private String name;
	private String block;
	private String scroll;
	private String scale;
	private String transparent;
	private int margin;
	private int border;
	private String effectOpen;
	private String effectClose;
	private int effectOpenDur;
	private int effectCloseDur;
	private int autoClose;
	private List<TemplateDetail> templateDetail;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBlock() {
		return block;
	}

	public void setBlock(String block) {
		this.block = block;
	}

	public String getScroll() {
		return scroll;
	}

	public void setScroll(String scroll) {
		this.scroll = scroll;
	}

	public String getScale() {
		return scale;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	public String getTransparent() {
		return transparent;
	}

	public void setTransparent(String transparent) {
		this.transparent = transparent;
	}

	public int getMargin() {
		return margin;
	}

	public void setMargin(int margin) {
		this.margin = margin;
	}

	public int getBorder() {
		return border;
	}

	public void setBorder(int border) {
		this.border = border;
	}

	public String getEffectOpen() {
		return effectOpen;
	}

	public void setEffectOpen(String effectOpen) {
		this.effectOpen = effectOpen;
	}

	public String getEffectClose() {
		return effectClose;
	}

	public void setEffectClose(String effectClose) {
		this.effectClose = effectClose;
	}

	public int getEffectOpenDur() {
		return effectOpenDur;
	}

	public void setEffectOpenDur(int effectOpenDur) {
		this.effectOpenDur = effectOpenDur;
	}

	public int getEffectCloseDur() {
		return effectCloseDur;
	}

	public void setEffectCloseDur(int effectCloseDur) {
		this.effectCloseDur = effectCloseDur;
	}

	public int getAutoClose() {
		return autoClose;
	}

	public void setAutoClose(int autoClose) {
		this.autoClose = autoClose;
	}

	public List<TemplateDetail> getTemplateDetail() {
		return templateDetail;
	}

	/**
	 * Keeps the caller's list object rather than a copy.
	 */
	public void setTemplateDetail(List<TemplateDetail> templateDetail) {
		this.templateDetail = templateDetail;
	}

	/**
	 * Object.clone copies each field as it stands, so the copy shares the same templateDetail
	 * list; adding to it through one copy shows in the other. Returns Object, so callers cast to
	 * Template.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Builds "[id: .., name: .., ...]" with a StringBuffer, leaving out scale and transparent;
	 * null strings print as null, and templateDetail prints through the list's own toString.
	 * Example: id 3 and name "a" start the text as "[id: 3, name: a, ".
	 */
	public String toString() {
		StringBuffer strTTemplate = new StringBuffer();
		strTTemplate.append("[");
		strTTemplate.append("id: ").append(id).append(", ");
		strTTemplate.append("name: ").append(name).append(", ");
		strTTemplate.append("block: ").append(block).append(", ");
		strTTemplate.append("scroll: ").append(scroll).append(", ");
		strTTemplate.append("margin: ").append(margin).append(", ");
		strTTemplate.append("border: ").append(border).append(", ");
		strTTemplate.append("effectOpen: ").append(effectOpen).append(", ");
		strTTemplate.append("effectClose: ").append(effectClose).append(", ");
		strTTemplate.append("effectOpenDur: ").append(effectOpenDur).append(
				", ");
		strTTemplate.append("effectCloseDur: ").append(effectCloseDur).append(
				", ");
		strTTemplate.append("autoClose: ").append(autoClose).append(", ");
		strTTemplate.append("templateDetail: ").append(templateDetail)
				.append("]");
		return strTTemplate.toString();
	}
}
