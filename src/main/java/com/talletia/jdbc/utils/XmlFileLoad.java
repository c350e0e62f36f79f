package com.talletia.jdbc.utils;

import com.talletia.simulator.util.Common;
import com.talletia.simulator.vo.MapingFileDataVo;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.dom4j.tree.DefaultAttribute;
import org.dom4j.tree.DefaultElement;

/**
 * This is the xml file load class
 * 
 *
 */
public class XmlFileLoad {

	/**
	 * Never throws: any failure is printed and the list is returned holding whatever was collected
	 * before it, possibly empty.
	 */
	public List<MapingFileDataVo> read(String fileStr) {
		List<MapingFileDataVo> list = new ArrayList<MapingFileDataVo>();

		SAXReader reader;
		try {

			// Decode the URL-encoded file path as UTF-8
			String newStr = URLDecoder.decode(fileStr, "UTF-8");

			// Xml file to provide objects
			File f = new File(newStr);

			// Xml document reader
			reader = new SAXReader();

			// Do not resolve external entities or external DTDs
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// Parameter entities are switched off alongside general ones, because either kind
			// could pull content in from outside the file.
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			// Parse the document
			Document doc = reader.read(f);

			// Get the root element
			Element root = doc.getRootElement();
			// The root itself is never added. Only its descendants become entries, and its name
			// attribute becomes the parentName of its direct children.
			readXmlAttribute2ListMap(root, list);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	// Reads every element named item under e into a list of maps
	// (child element name -> trimmed text); nested item elements are visited as well
	public List<Map<String, String>> getXmlAsListMap(Element e, String item) {
		List<Map<String, String>> listMap = new ArrayList<Map<String, String>>();
		Iterator<Element> i = e.elementIterator(item);

		while (i.hasNext()) {

			// Map storage in a sub-element of xml
			Map<String, String> valueMap = new HashMap<String, String>();
			Element node = i.next();

			// Loop over the child elements of this item
			List<Element> eleList = node.elements();
			// If an item has two child elements with the same name, the later value overwrites the
			// earlier one in the map.
			for (int el = 0; el < eleList.size(); el++) {
				// The cast expects dom4j's default element implementation, which SAXReader builds
				// unless it is given another factory.
				DefaultElement de = (DefaultElement) eleList.get(el);

				// Content of each child node
				valueMap.put(de.getName(), de.getTextTrim());
			}

			listMap.add(valueMap);

			// If this element has sub-elements, then read the nested items
			if (!node.isTextOnly()) {

				Iterator<Element> j = node.elementIterator(item);
				while (j.hasNext()) {

					Element subNode = j.next();

					Map<String, String> valueMapSub = new HashMap<String, String>();

					List<Element> eleLi = subNode.elements();
					for (int el = 0; el < eleLi.size(); el++) {
						DefaultElement de = (DefaultElement) eleLi.get(el);

						System.out.println(de.getName() + " " + de.getTextTrim());

						// Content of each node elements inside the object
						valueMapSub.put(de.getName(), de.getTextTrim());
					}
					listMap.add(valueMapSub);
					// Recursive, to read all the child elements
					listMap.addAll(getXmlAsListMap(subNode, item));
				}
			}
		}
		return listMap;
	}


	/**
	 * Adds every descendant of e once, in document pre-order: each child, then its children, each
	 * followed by its own descendants.
	 */
	public void readXmlAttribute2ListMap(Element e, List<MapingFileDataVo> listFileDataVo) throws SecurityException, ClassNotFoundException,
																									IllegalArgumentException, IllegalAccessException, InvocationTargetException {

		Iterator<Element> i = e.elementIterator();

		while (i.hasNext()) {

			MapingFileDataVo mfdv = new MapingFileDataVo();

			// Map storage in a sub-element of xml
			Map<String, String> valueMap = new HashMap<String, String>();

			//get children node
			Element node = i.next();

			// attach value to MapingFileDataVo Object
			mfdv.setNodeType(node.getName());

			//get parent node
			Element pe = node.getParent();

			// get parent's all properties
			List<DefaultAttribute> listPeAttr = pe.attributes();

			for (int la = 0; la < listPeAttr.size(); la++) {
				DefaultAttribute da = listPeAttr.get(la);
				// Only the parent's name attribute is read. If it is absent, parentName stays
				// unset.
				if (da.getName().equals(Common.NAME)) {
					mfdv.setParentName(da.getText());
					break;
				}
			}

			// get attributes of children
			List<DefaultAttribute> listAttr = node.attributes();

			for (int la = 0; la < listAttr.size(); la++) {
				DefaultAttribute da = listAttr.get(la);
				valueMap.put(da.getName(), da.getText());
			}

			// collect the declared methods of MapingFileDataVo to call its setters by reflection
			Method[] methods = Class.forName(mfdv.getClass().getName()).getDeclaredMethods();

			for (int j = 0; j < methods.length; j++) {
				String methodStr = methods[j].getName();

				// Any declared method whose name contains "set" anywhere is treated as a setter
				// here.
				if (methodStr.indexOf("set") != -1) {
					// setParentName() and setNodeType() are set separately,
					// so they are skipped here
					if ((methodStr.toUpperCase().indexOf(Common.PARENT_NAME.toUpperCase()) == -1)
							&& (methodStr.toUpperCase().indexOf(Common.NODE_TYPE.toUpperCase()) == -1)) {
						// Removes every "set" in the name. For example, setTableName becomes
						// TableName, then tableName below.
						methodStr = methodStr.replace("set", "");

						// allow access to methods[j]
						methods[j].setAccessible(true);

						// change setAbc to abc to look up the attribute value
						String key = methodStr.substring(0, 1).toLowerCase() + methodStr.substring(1);

						// Attributes with no matching setter are ignored. Setters with no matching
						// attribute leave their field untouched.
						if (valueMap.get(key) != null) {
							// The attribute text is passed as a String. A setter taking another
							// type throws, which ends read() through its catch.
							methods[j].invoke(mfdv, valueMap.get(key));
						}
					}
				}
			}

			//add to List
			listFileDataVo.add(mfdv);

			//judge the children are not have children
			if (!node.isTextOnly()) {

				// To determine whether there are sub-elements, and then loop to read the
				// sub-elements
				Iterator<Element> j = node.elementIterator();

				while (j.hasNext()) {
					MapingFileDataVo mfdvSub = new MapingFileDataVo();
					Element subNode = j.next();

					//get parentName and set value
					Object obj = valueMap.get(Common.NAME);
					// A node that has child elements must carry a name attribute. Otherwise obj is
					// null, toString throws, and read() returns what it has so far.
					mfdvSub.setParentName(obj.toString());

					//get nodeType and set value
					mfdvSub.setNodeType(subNode.getName());

					Map<String, String> valueMapSub = new HashMap<String, String>();

					//get node's properties
					List<DefaultAttribute> listAtt = subNode.attributes();

					for (int la = 0; la < listAtt.size(); la++) {
						DefaultAttribute da = listAtt.get(la);
						valueMapSub.put(da.getName(), da.getText());
					}

					//Analysis parameters
					for (int k = 0; k < methods.length; k++) {
						String methodStr = methods[k].getName();

						if (methodStr.indexOf("set") != -1) {
							// setParentName() and setNodeType() are set separately,
							// so they are skipped here
							if ((methodStr.toUpperCase().indexOf(Common.PARENT_NAME.toUpperCase()) == -1)
									&& (methodStr.toUpperCase().indexOf(Common.NODE_TYPE.toUpperCase()) == -1)) {

								methods[k].setAccessible(true);

								methodStr = methodStr.replace("set", "");

								//Get propertyName
								String key = methodStr.substring(0, 1).toLowerCase() + methodStr.substring(1);

								if (valueMapSub.get(key) != null) {
									methods[k].invoke(mfdvSub, valueMapSub.get(key));
								}
							}
						}
					}

					// add to list
					listFileDataVo.add(mfdvSub);

					//Recursively judge children's children
					readXmlAttribute2ListMap(subNode, listFileDataVo);
				}
			}
		}
	}
}
