/*
 * Checks Common's helpers that pull @ params and the select list out of SQL text, and that turn
 * dates into strings and back.
 */
package com.talletia.simulator.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashSet;

import org.junit.Test;

public class CommonTest {

	@Test
	public void getSqlParamEndsEachParamAtItsDelimiter() {
		// A comma, a closing bracket or the ending semicolon each end a param, so @address comes
		// out without the ")".
		assertEquals(new HashSet<String>(Arrays.asList("@loginName", "@userName", "@email", "@address")),
				Common.getSqlParam("insert into user_info(login_name,user_name,email,address) values(@loginName,@userName,@email,@address);"));
		// A double quote ends @name, and a space ends @id.
		assertEquals(new HashSet<String>(Arrays.asList("@id", "@name")),
				Common.getSqlParam("update t set NAME=\"@name\" where ID=@id and 1=1"));
		// a param comes before the params that are its prefixes, so that putting those in leaves it whole
		assertEquals(Arrays.asList("@userid", "@user"), new ArrayList<String>(Common.getSqlParam("update t set USER=@user where ID=@userid")));
	}

	@Test
	public void sqlToPropertyMapSplitsTheSelectList() {
		// The keywords are written Select and From, and the columns between them are split on
		// commas.
		assertArrayEquals(new String[] { "ID", "LOGIN_NAME" }, Common.sqlToPropertyMap("Select ID,LOGIN_NAME From USER_INFO where ID=1"));
	}

	@Test
	public void datesAreWrittenAndReadOnTheTwentyFourHourClock() throws Exception {
		// Month 11 is December, since GregorianCalendar counts months from 0; hour 15 prints as
		// 15, on the 24-hour clock.
		assertEquals("2026-12-11 15:30:05", Common.dateFormat2DateTime(new GregorianCalendar(2026, 11, 11, 15, 30, 5).getTime()));
		assertEquals("2026-12-11 12:30:05", Common.dateFormat2DateTime(Common.stringToDate("2026-12-11 12:30:05")));
	}
}
