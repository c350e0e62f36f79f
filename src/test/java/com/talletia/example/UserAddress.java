package com.talletia.example;

import javax.xml.bind.annotation.XmlElement;

/**
 * One address in the list of a UserRegister request
 *
 */
public class UserAddress {

	/**
	 * USER_ID and CITY are checked in each item. A missing one is reported with the item's index,
	 * as in [1]CITY.
	 */
	@XmlElement(name = "USER_ID", required = true)
	protected Long userid;

	@XmlElement(name = "CITY", required = true)
	protected String city;

	@XmlElement(name = "STREET", nillable = true)
	protected String street;

	public Long getUserid() {
		return userid;
	}

	public String getCity() {
		return city;
	}
}
