package com.talletia.example;

import javax.xml.bind.annotation.XmlElement;

/**
 * The message header of the example's requests
 *
 */
public class MsgHeader {

	/**
	 * Required: a null SOURCE_SYSTEM_ID makes the simulator answer with flag N.
	 */
	@XmlElement(name = "SOURCE_SYSTEM_ID", required = true)
	protected String sourceSystemId;

	public String getSourceSystemId() {
		return sourceSystemId;
	}
}
