/*
 * Request of UserUpdate: the USER_ID of the row to change and its new EMAIL.
 */
package com.talletia.example;

import javax.xml.bind.annotation.XmlElement;

/**
 * Request of the update service UserUpdate
 *
 */
public class UserUpdateRequest {

	@XmlElement(name = "MSGHEADER", required = true)
	protected MsgHeader msgHeader;

	@XmlElement(name = "USER_ID", required = true)
	protected Long userid;

	@XmlElement(name = "EMAIL", nillable = true)
	protected String email;
}
