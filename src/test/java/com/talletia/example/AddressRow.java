package com.talletia.example;

import javax.xml.bind.annotation.XmlElement;

/**
 * One address of a user in a UserQuery response
 *
 */
public class AddressRow {

	/**
	 * Element names match the USER_ADDRESS columns that the UserQuery mapping selects.
	 */
	@XmlElement(name = "USER_ID")
	protected Long userid;

	@XmlElement(name = "CITY")
	protected String city;

	@XmlElement(name = "STREET")
	protected String street;

	public String getCity() {
		return city;
	}
}
