/*
 * Plain car record with public string fields, including its id and engine number.
 */
package com.landario.chezaiyi.model;

public class Vehicle {

	public String id;
	public String number;
	public String brand;
	public String color;
	public String engineNo;
	public String year;
	
}
