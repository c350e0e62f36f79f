/*
 * Checks XmlFileLoad's two readers. read turns a mapping file into one MapingFileDataVo per node,
 * in document order. getXmlAsListMap flattens the matching elements of a parsed dom4j tree into
 * maps from child element name to text.
 */
package com.talletia.jdbc.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.talletia.simulator.vo.MapingFileDataVo;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentHelper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlFileLoadTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readGivesEachNodeWithItsParentAndAttributes() {
		List<MapingFileDataVo> nodes = new XmlFileLoad().read("mapping/UserQuery.xml");
		assertEquals(2, nodes.size());
		MapingFileDataVo user = nodes.get(0);
		assertEquals("item", user.getNodeType());
		assertEquals("UserQuery", user.getParentName());
		assertEquals("user", user.getName());
		assertEquals("1", user.getLevel());
		assertEquals("ID", user.getKeyProperty());
		// isLeaf is kept as the raw string: null for the user node and "true" for the address node
		// below it.
		assertNull(user.getIsLeaf());
		MapingFileDataVo address = nodes.get(1);
		assertEquals("USER_ID", address.getForeignKeyProperty());
		assertEquals("true", address.getIsLeaf());
		assertEquals("select USER_ID,CITY,STREET from USER_ADDRESS where USER_ID=@userid", address.getSql());
	}

	@Test
	public void readTakesNestedNodesUnderTheirParentsName() throws Exception {
		File file = folder.newFile("Nested Service.xml");
		Files.write(file.toPath(), ("<service name=\"Nested\"><create name=\"Order\" sql=\"a\">"
				+ "<create name=\"Line\" sql=\"b\"><create name=\"Note\" sql=\"c\"/></create></create></service>").getBytes("UTF-8"));
		// read is given the path with its space written as %20, and it still finds the file.
		List<MapingFileDataVo> nodes = new XmlFileLoad().read(file.getPath().replace(" ", "%20"));
		assertEquals(3, nodes.size());
		// A top-level node takes the service's name as its parent; each nested node takes the name
		// of the node around it, here three levels deep.
		assertEquals("Nested", nodes.get(0).getParentName());
		assertEquals("Line", nodes.get(1).getName());
		assertEquals("Order", nodes.get(1).getParentName());
		assertEquals("b", nodes.get(1).getSql());
		assertEquals("Line", nodes.get(2).getParentName());
	}

	@Test
	public void getXmlAsListMapReadsEachItemAndItsNestedItems() throws Exception {
		// Items are collected at any depth, each parent before the items nested in it, so 2, 3 and
		// 4 come out in that order; other elements are skipped, and the text " 1 " comes back
		// trimmed.
		List<Map<String, String>> items = new XmlFileLoad().getXmlAsListMap(DocumentHelper.parseText(
				"<root><item><a> 1 </a><b>x</b></item><item><a>2</a><item><a>3</a><item><a>4</a></item></item></item><other/></root>").getRootElement(), "item");
		assertEquals(4, items.size());
		assertEquals("1", items.get(0).get("a"));
		assertEquals("x", items.get(0).get("b"));
		assertEquals("2", items.get(1).get("a"));
		assertEquals("3", items.get(2).get("a"));
		assertEquals("4", items.get(3).get("a"));
	}
}
