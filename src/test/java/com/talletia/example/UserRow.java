/*
 * One user of a UserQuery response, with the addresses read for that user nested in address.
 */
package com.talletia.example;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * One user in a UserQuery response
 *
 */
public class UserRow {

	@XmlElement(name = "ID")
	protected Long id;

	@XmlElement(name = "LOGIN_NAME")
	protected String loginname;

	@XmlElement(name = "USER_NAME")
	protected String username;

	@XmlElement(name = "EMAIL")
	protected String email;

	@XmlElement(name = "CREATED")
	protected XMLGregorianCalendar created;

	/**
	 * Holds this user's address rows nested under the user row; the order of those rows is not
	 * fixed.
	 */
	@XmlElement(name = "ADDRESS")
	protected List<AddressRow> address;

	public Long getId() {
		return id;
	}

	public String getLoginname() {
		return loginname;
	}

	public String getEmail() {
		return email;
	}

	public XMLGregorianCalendar getCreated() {
		return created;
	}

	public List<AddressRow> getAddress() {
		return address;
	}
}
