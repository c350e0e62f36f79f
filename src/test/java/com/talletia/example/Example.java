/*
 * Runs the example services end to end against the database. main recreates the tables, registers
 * two users, then queries, updates, queries, deletes and queries again, and last sends a register
 * request with no SOURCE_SYSTEM_ID. Each step builds a request with the static builders, asks
 * SimulatorImpl.responseObject for the empty response that matches it, and passes both to that
 * service's process method. print then walks the filled response by reflection. The steps share
 * the rows in USER_INFO and USER_ADDRESS, so their order decides what each query shows.
 */
package com.talletia.example;

import com.talletia.simulator.service.JdbcService;
import com.talletia.simulator.service.impl.JdbcServiceImpl;
import com.talletia.simulator.service.impl.SimulatorImpl;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import javax.xml.datatype.DatatypeFactory;

/**
 * Does a web-service endpoint's part: builds each service's request, has
 * responseObject make its response, hands both to SimulatorImpl and prints the response
 *
 */
public class Example {

	public static void main(String[] args) throws Exception {
		// Runs before any step, so that running main again does not meet rows left by the last
		// run, such as an existing primary key ID 1.
		createTables();
		SimulatorImpl simulator = SimulatorImpl.getInstance();

		UserRegisterRequest alice = register("CRM", 1L, "alice", "Alice", "alice@example.com", "2026-12-11T15:30:00",
				address(1L, "Berlin", "Unter den Linden 1"), address(1L, "Hamburg", null));
		print("importProcess", simulator.importProcess(simulator.responseObject(alice), alice));
		// Bob is given no addresses, so the address list of his request stays null.
		UserRegisterRequest bob = register("CRM", 2L, "bob", "Bob", null, null);
		print("importProcess", simulator.importProcess(simulator.responseObject(bob), bob));

		UserQueryRequest query = query("CRM", 1L);
		print("inquiryProcess", simulator.inquiryProcess(simulator.responseObject(query), query));

		UserUpdateRequest update = update("CRM", 1L, "alice@example.org");
		print("updateProcess", simulator.updateProcess(simulator.responseObject(update), update));
		print("inquiryProcess", simulator.inquiryProcess(simulator.responseObject(query), query));

		UserDeleteRequest delete = delete("CRM", 1L);
		print("deleteProcess", simulator.deleteProcess(simulator.responseObject(delete), delete));
		print("inquiryProcess", simulator.inquiryProcess(simulator.responseObject(query), query));

		// With a null SOURCE_SYSTEM_ID the import answers N and, as SimulatorImplTest checks,
		// writes no row.
		UserRegisterRequest noSource = register(null, 3L, "carol", "Carol", null, null);
		print("importProcess without SOURCE_SYSTEM_ID", simulator.importProcess(simulator.responseObject(noSource), noSource));
	}

	/**
	 * Creates the example's tables anew
	 * @throws Exception
	 */
	public static void createTables() throws Exception {
		JdbcService jdbcService = new JdbcServiceImpl();
		// USER_ADDRESS is dropped first and created last because its USER_ID references
		// USER_INFO(ID); on delete cascade makes deleting a user also remove that user's
		// addresses.
		jdbcService.create("drop table if exists USER_ADDRESS");
		jdbcService.create("drop table if exists USER_INFO");
		jdbcService.create("create table USER_INFO(ID bigint primary key, LOGIN_NAME varchar(50) not null, "
				+ "USER_NAME varchar(100), EMAIL varchar(100), CREATED timestamp)");
		jdbcService.create("create table USER_ADDRESS(USER_ID bigint not null references USER_INFO(ID) on delete cascade, "
				+ "CITY varchar(50) not null, STREET varchar(100))");
	}

	public static MsgHeader header(String sourceSystemId) {
		MsgHeader header = new MsgHeader();
		header.sourceSystemId = sourceSystemId;
		return header;
	}

	public static UserRegisterRequest register(String sourceSystemId, Long userid, String loginname, String username,
			String email, String created, UserAddress... address) throws Exception {
		UserRegisterRequest request = new UserRegisterRequest();
		request.msgHeader = header(sourceSystemId);
		request.userid = userid;
		request.loginname = loginname;
		request.username = username;
		request.email = email;
		if (created != null) {
			// The string is read as an xsd:dateTime lexical value; a null created leaves the field
			// unset instead of being parsed.
			request.created = DatatypeFactory.newInstance().newXMLGregorianCalendar(created);
		}
		// An empty varargs array leaves address null, the same as an unmarshalled request with no
		// ADDRESS items.
		if (address.length > 0) {
			request.address = Arrays.asList(address);
		}
		return request;
	}

	public static UserAddress address(Long userid, String city, String street) {
		UserAddress address = new UserAddress();
		address.userid = userid;
		address.city = city;
		address.street = street;
		return address;
	}

	public static UserUpdateRequest update(String sourceSystemId, Long userid, String email) {
		UserUpdateRequest request = new UserUpdateRequest();
		request.msgHeader = header(sourceSystemId);
		request.userid = userid;
		request.email = email;
		return request;
	}

	public static UserDeleteRequest delete(String sourceSystemId, Long userid) {
		UserDeleteRequest request = new UserDeleteRequest();
		request.msgHeader = header(sourceSystemId);
		request.userid = userid;
		return request;
	}

	public static UserQueryRequest query(String sourceSystemId, Long userid) {
		UserQueryRequest request = new UserQueryRequest();
		request.msgHeader = header(sourceSystemId);
		request.userid = userid;
		return request;
	}

	private static void print(String job, Object response) throws Exception {
		System.out.println(job + " -> " + response.getClass().getSimpleName());
		printFields("  ", response);
	}

	private static void printFields(String indent, Object obj) throws Exception {
		// getDeclaredFields also lists the protected fields, and field.get can read them without
		// setAccessible because the response classes share this package. A List is printed one
		// item at a time under its field name, one indent level deeper; an empty list prints
		// nothing, and a null list prints as "= null".
		for (Field field : obj.getClass().getDeclaredFields()) {
			Object value = field.get(obj);
			if (value instanceof List) {
				for (Object row : (List<?>) value) {
					System.out.println(indent + field.getName() + ":");
					printFields(indent + "    ", row);
				}
			} else {
				System.out.println(indent + field.getName() + " = " + value);
			}
		}
	}
}
