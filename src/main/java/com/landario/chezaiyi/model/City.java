/*
 * Bean that pairs a city name with a separate sort key string; toString prints both fields.
 */
package com.landario.chezaiyi.model;

public class City {
	private String cityName;
	private String nameSort;

	
	public String getCityName() {
		return cityName;
	}


	public void setCityName(String cityName) {
		this.cityName = cityName;
	}


	public String getNameSort() {
		return nameSort;
	}


	public void setNameSort(String nameSort) {
		this.nameSort = nameSort;
	}


	@Override
	public String toString() {
		// The printed label reads "Citys" and uses capitalised field names.
		return "Citys [CityName=" + cityName + ", NameSort=" + nameSort + "]";
	}
}
