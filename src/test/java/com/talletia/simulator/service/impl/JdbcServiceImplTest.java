/*
 * Checks JdbcServiceImpl against the example tables. read turns each row into a CommonDataVo whose
 * id, parentId and leaf flag come from the MapingFileDataVo passed in, and whose values are keyed
 * by column name in lower case with underscores removed, so LOGIN_NAME becomes loginname.
 */
package com.talletia.simulator.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talletia.example.Example;
import com.talletia.simulator.service.JdbcService;
import com.talletia.simulator.vo.CommonDataVo;
import com.talletia.simulator.vo.MapingFileDataVo;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class JdbcServiceImplTest {

	private JdbcService jdbcService = new JdbcServiceImpl();

	@Before
	public void setUp() throws Exception {
		// Runs before each test, so every test sees exactly user 7 with one address in Berlin.
		Example.createTables();
		jdbcService.create("insert into USER_INFO(ID,LOGIN_NAME,EMAIL) values(7,'alice','a@example.com')");
		jdbcService.create("insert into USER_ADDRESS(USER_ID,CITY) values(7,'Berlin')");
	}

	@Test
	public void readGivesIdsParentIdsAndValuesByPropertyName() throws Exception {
		MapingFileDataVo user = new MapingFileDataVo();
		user.setKeyProperty("ID");
		// With only keyProperty set, id comes from the ID column, parentId is 0 and the leaf flag
		// is false.
		List<Object> users = jdbcService.read("select ID,LOGIN_NAME from USER_INFO", user);
		assertEquals(1, users.size());
		CommonDataVo row = (CommonDataVo) users.get(0);
		assertEquals(Long.valueOf(7L), row.getId());
		assertEquals(Long.valueOf(0L), row.getParentId());
		assertFalse(row.getIsLeaf());
		assertEquals("alice", row.getObj().get("loginname"));

		MapingFileDataVo address = new MapingFileDataVo();
		address.setForeignKeyProperty("USER_ID");
		address.setIsLeaf("true");
		// With foreignKeyProperty USER_ID, parentId takes that column's value, 7, and the isLeaf
		// string "true" becomes true.
		row = (CommonDataVo) jdbcService.read("select USER_ID,CITY from USER_ADDRESS", address).get(0);
		assertEquals(Long.valueOf(7L), row.getParentId());
		assertTrue(row.getIsLeaf());
		assertEquals("Berlin", row.getObj().get("city"));
	}

	@Test
	public void createUpdateAndDeleteChangeTheTable() throws Exception {
		MapingFileDataVo vo = new MapingFileDataVo();
		// These checks fix the return values: create and delete give false and update gives true,
		// each for a change to one row.
		assertFalse(jdbcService.create("insert into USER_INFO(ID,LOGIN_NAME) values(8,'bob')"));
		assertTrue(jdbcService.update("update USER_INFO set EMAIL='b@example.com' where ID=8", vo));
		CommonDataVo bob = (CommonDataVo) jdbcService.read("select EMAIL from USER_INFO where ID=8", vo).get(0);
		assertEquals("b@example.com", bob.getObj().get("email"));
		assertFalse(jdbcService.delete("delete from USER_INFO where ID=8", vo));
		assertTrue(jdbcService.read("select ID from USER_INFO where ID=8", vo).isEmpty());
	}
}
