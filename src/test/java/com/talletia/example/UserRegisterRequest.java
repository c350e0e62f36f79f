/*
 * Request of UserRegister: one user with its addresses, which the import writes to USER_INFO and
 * USER_ADDRESS.
 */
package com.talletia.example;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Request of the import service UserRegister
 *
 */
public class UserRegisterRequest {

	@XmlElement(name = "MSGHEADER", required = true)
	protected MsgHeader msgHeader;

	@XmlElement(name = "USER_ID", required = true)
	protected Long userid;

	@XmlElement(name = "LOGIN_NAME", required = true)
	protected String loginname;

	@XmlElement(name = "USER_NAME", nillable = true)
	protected String username;

	@XmlElement(name = "EMAIL", nillable = true)
	protected String email;

	@XmlElement(name = "CREATED", nillable = true)
	protected XMLGregorianCalendar created;

	/**
	 * Stays null when no ADDRESS item is sent; the import still answers Y for such a request.
	 */
	@XmlElement(name = "ADDRESS")
	protected List<UserAddress> address;
}
