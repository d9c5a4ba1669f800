/*
 * The three values are set once by the constructor with no setters, and only name is exposed,
 * through getKeyword.
 */
package com.landario.chezaiyi.model;

/**
 * One kept POI search: its name (the keyword shown in the history list), type and address.
 */
public class HistoryItem {
	private String name;
	private String type;
	private String address;

	public HistoryItem(String name, String type, String address) {
		this.name = name;
		this.type = type;
		this.address = address;
	}

	public String getKeyword() {
		return name;
	}
}
