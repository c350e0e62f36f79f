/*
 * Runs the simulator's four process methods on the example requests and checks both the response
 * and the rows left in the tables. Each test starts from freshly created tables. The rows helper
 * reads the tables back through JdbcServiceImpl, so values come keyed by column name in lower
 * case. Most requests get their response object from responseObject. Where a request has no
 * mapping or no header, a test builds the response itself.
 */
package com.talletia.simulator.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talletia.example.Example;
import com.talletia.example.MsgHeader;
import com.talletia.example.UserAddress;
import com.talletia.example.UserDeleteRequest;
import com.talletia.example.UserDeleteResponse;
import com.talletia.example.UserQueryRequest;
import com.talletia.example.UserQueryResponse;
import com.talletia.example.UserRegisterRequest;
import com.talletia.example.UserRegisterResponse;
import com.talletia.example.UserRow;
import com.talletia.example.UserUpdateRequest;
import com.talletia.example.UserUpdateResponse;
import com.talletia.simulator.vo.CommonDataVo;
import com.talletia.simulator.vo.MapingFileDataVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlElement;

import org.junit.Before;
import org.junit.Test;

public class SimulatorImplTest {

	private SimulatorImpl simulator = SimulatorImpl.getInstance();

	/** An inquiry request whose required USER_ID and CITY stand only in its list's items; it has no mapping file */
	public static class CityQueryRequest {

		@XmlElement(name = "MSGHEADER", required = true)
		protected MsgHeader msgHeader = Example.header("CRM");

		/**
		 * Both items carry USER_ID and CITY; the test swaps this list for one with a null CITY.
		 */
		@XmlElement(name = "ADDRESS")
		protected List<UserAddress> address = Arrays.asList(Example.address(1L, "Berlin", null), Example.address(2L, "Hamburg", null));
	}

	@Before
	public void setUp() throws Exception {
		Example.createTables();
	}

	private List<Map<String, Object>> rows(String sql) throws Exception {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		// An empty MapingFileDataVo sets no key or foreign key, so only getObj of each row is
		// used.
		for (Object row : new JdbcServiceImpl().read(sql, new MapingFileDataVo())) {
			rows.add(((CommonDataVo) row).getObj());
		}
		return rows;
	}

	private UserRegisterResponse register(UserRegisterRequest request) throws Exception {
		return (UserRegisterResponse) simulator.importProcess(simulator.responseObject(request), request);
	}

	private UserRegisterResponse registerAlice() throws Exception {
		// The apostrophe checks that the name reaches USER_NAME unchanged; both addresses carry
		// USER_ID 1, and the Hamburg address has no STREET.
		return register(Example.register("CRM", 1L, "alice", "Alice O'Brien", "alice@example.com", "2026-12-11T15:30:00",
				Example.address(1L, "Berlin", "Unter den Linden 1"), Example.address(1L, "Hamburg", null)));
	}

	private UserQueryResponse query(String sourceSystemId, Long userid) throws Exception {
		UserQueryRequest request = Example.query(sourceSystemId, userid);
		return (UserQueryResponse) simulator.inquiryProcess(simulator.responseObject(request), request);
	}

	@Test
	public void importWritesTheRequestAndItsList() throws Exception {
		UserRegisterResponse response = registerAlice();
		assertEquals("Y", response.getServiceflag());
		assertEquals("success", response.getServicemessage());

		List<Map<String, Object>> users = rows("select ID,LOGIN_NAME,USER_NAME,CREATED from USER_INFO");
		assertEquals(1, users.size());
		assertEquals("alice", users.get(0).get("loginname"));
		assertEquals("Alice O'Brien", users.get(0).get("username"));
		// CREATED comes back as a timestamp whose string keeps the request's 15:30:00 and adds a
		// .0 fraction.
		assertEquals("2026-12-11 15:30:00.0", users.get(0).get("created").toString());
		List<Map<String, Object>> addresses = rows("select USER_ID,CITY,STREET from USER_ADDRESS order by CITY");
		assertEquals(2, addresses.size());
		// USER_ID reads back as a Long 1, equal to the Long in the request.
		assertEquals(1L, addresses.get(0).get("userid"));
		assertEquals("Berlin", addresses.get(0).get("city"));
		assertNull(addresses.get(1).get("street"));

		// a list that was never set, as an unmarshaller leaves it when the request has no items
		assertEquals("Y", register(Example.register("CRM", 2L, "bob", null, null, null)).getServiceflag());
	}

	@Test
	public void updateChangesTheRow() throws Exception {
		registerAlice();
		UserUpdateRequest request = Example.update("CRM", 1L, "alice@example.org");
		UserUpdateResponse response = (UserUpdateResponse) simulator.updateProcess(simulator.responseObject(request), request);
		assertEquals("Y", response.getServiceflag());
		assertEquals("alice@example.org", rows("select EMAIL from USER_INFO where ID=1").get(0).get("email"));
	}

	@Test
	public void deleteRemovesTheRow() throws Exception {
		registerAlice();
		UserDeleteRequest request = Example.delete("CRM", 1L);
		UserDeleteResponse response = (UserDeleteResponse) simulator.deleteProcess(simulator.responseObject(request), request);
		assertEquals("Y", response.getServiceflag());
		assertTrue(rows("select ID from USER_INFO").isEmpty());
	}

	@Test
	public void inquiryNestsTheRowsByLevel() throws Exception {
		registerAlice();
		register(Example.register("CRM", 2L, "bob", null, null, null));
		// Bob is also in USER_INFO, so getting one user in the response shows the query kept to
		// USER_ID 1.
		UserQueryResponse response = query("CRM", 1L);
		assertEquals("Y", response.getServiceflag());
		assertEquals("success", response.getServicemessage());
		assertEquals(1, response.getUser().size());
		UserRow alice = response.getUser().get(0);
		assertEquals(Long.valueOf(1L), alice.getId());
		assertEquals("alice", alice.getLoginname());
		assertEquals(15, alice.getCreated().getHour());
		assertEquals(2, alice.getAddress().size());
		// No order is fixed for the addresses, so either city may come first.
		assertTrue(alice.getAddress().get(0).getCity().matches("Berlin|Hamburg"));
	}

	@Test
	public void inquiryThatMatchesNothingSaysSo() throws Exception {
		registerAlice();
		// No user 9 exists, so the flag is N with the message below rather than an error.
		UserQueryResponse response = query("CRM", 9L);
		assertEquals("N", response.getServiceflag());
		assertEquals("no data return !", response.getServicemessage());
	}

	@Test
	public void missingRequiredHeaderFieldAnswersN() throws Exception {
		// A null SOURCE_SYSTEM_ID stops the import before anything is written; the message starts
		// with the index [0] and names the element.
		UserRegisterResponse imported = register(Example.register(null, 3L, "carol", null, null, null));
		assertEquals("N", imported.getServiceflag());
		assertEquals("[0]MSGHEADER不能为空", imported.getServicemessage());
		assertTrue(rows("select ID from USER_INFO").isEmpty());

		UserQueryResponse queried = query(null, 1L);
		assertEquals("N", queried.getServiceflag());
		// For the query, the same missing value is reported as SOURCESYSTEMID, not as MSGHEADER
		// like in the import above.
		assertEquals("[0]SOURCESYSTEMID不能为空", queried.getServicemessage());

		// the request cannot be read without its MSGHEADER: no query is run without its values
		UserQueryResponse noHeader = (UserQueryResponse) simulator.inquiryProcess(new UserQueryResponse(), new UserQueryRequest());
		// Any message other than the no-data one passes, as long as the flag is N.
		assertEquals("N", noHeader.getServiceflag());
		assertNotEquals("no data return !", noHeader.getServicemessage());
	}

	@Test
	public void inquiryTakesRequiredFieldsFromEachListItem() throws Exception {
		// No response object comes from responseObject here; the test passes a UserQueryResponse
		// together with a request type of its own.
		CityQueryRequest request = new CityQueryRequest();
		// every item has them, so the request passes on to its (missing) mapping file and reads nothing
		assertEquals("no data return !", ((UserQueryResponse) simulator.inquiryProcess(new UserQueryResponse(), request)).getServicemessage());

		// Only the second item lacks CITY, so the message's index is [1]: the index counts list
		// items from 0.
		request.address = Arrays.asList(Example.address(1L, "Berlin", null), Example.address(2L, null, null));
		assertEquals("[1]CITY不能为空", ((UserQueryResponse) simulator.inquiryProcess(new UserQueryResponse(), request)).getServicemessage());
	}

	@Test
	public void responseObjectNamesTheResponseAfterTheRequest() throws Exception {
		// UserQueryRequest gives a UserQueryResponse; a class with no matching response type gives
		// null, not an exception.
		assertTrue(simulator.responseObject(Example.query("CRM", 1L)) instanceof UserQueryResponse);
		assertNull(simulator.responseObject(new MapingFileDataVo()));
	}
}
