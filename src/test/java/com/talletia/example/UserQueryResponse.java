package com.talletia.example;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;

/**
 * Response of the inquiry service UserQuery: the users, each with its addresses
 *
 */
public class UserQueryResponse {

	/**
	 * Y with "success", or N with a reason such as "no data return !".
	 */
	@XmlElement(name = "SERVICE_FLAG")
	protected String serviceflag;

	@XmlElement(name = "SERVICE_MESSAGE")
	protected String servicemessage;

	/**
	 * Filled from the mapping's level 1 item user, each row holding its addresses from the leaf
	 * item.
	 */
	@XmlElement(name = "USER")
	protected List<UserRow> user;

	public String getServiceflag() {
		return serviceflag;
	}

	public String getServicemessage() {
		return servicemessage;
	}

	public List<UserRow> getUser() {
		return user;
	}
}
