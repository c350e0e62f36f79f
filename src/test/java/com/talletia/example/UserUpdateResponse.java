/*
 * Response the simulator fills for UserUpdate; the tests expect SERVICE_FLAG Y once the row's
 * EMAIL has changed.
 */
package com.talletia.example;

import javax.xml.bind.annotation.XmlElement;

/**
 * Response of the service UserUpdate
 *
 */
public class UserUpdateResponse {

	@XmlElement(name = "SERVICE_FLAG")
	protected String serviceflag;

	@XmlElement(name = "SERVICE_MESSAGE")
	protected String servicemessage;

	public String getServiceflag() {
		return serviceflag;
	}

	public String getServicemessage() {
		return servicemessage;
	}
}
