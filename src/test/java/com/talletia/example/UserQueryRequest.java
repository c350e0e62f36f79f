package com.talletia.example;

import javax.xml.bind.annotation.XmlElement;

/**
 * Request of the inquiry service UserQuery
 *
 */
public class UserQueryRequest {

	@XmlElement(name = "MSGHEADER", required = true)
	protected MsgHeader msgHeader;

	/**
	 * Matched against USER_INFO.ID. An id with no row gives flag N.
	 */
	@XmlElement(name = "USER_ID", required = true)
	protected Long userid;
}
