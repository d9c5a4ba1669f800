/*
 * Bean that holds a car's plate number, car name and brand name behind getters and setters. None
 * of the values are checked.
 */
package com.landario.chezaiyi.model;

public class CarFields {
	private String plateNumber;
	private String carName;
	private String brandName;
	
	public String getBrandName() {
		return brandName;
	}
	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
	public String getPlateNumber() {
		return plateNumber;
	}
	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}
	public String getCarName() {
		return carName;
	}
	public void setCarName(String carName) {
		this.carName = carName;
	}
	
	
}
