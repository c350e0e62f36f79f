/*
 * Serves simulator requests by reflection: inquiries, imports, updates and deletes are answered
 * from SQL templates in a per-service XML mapping file chosen from the request's class name. Each
 * process walks the request object graph to collect field values and the names of fields whose
 * annotation marks nillable=false, checks the required ones, fills @-placeholders in the mapping
 * SQL and runs the statements through the JdbcService. Inquiry rows are queried level by level,
 * linked through foreign keys, and rebuilt into a parent-child tree before being copied into the
 * response. Failures during collection, validation and SQL are caught and written to the response
 * as serviceflag N with the exception message, while null arguments and errors raised while
 * filling the response are thrown.
 */
package com.talletia.simulator.service.impl;

import com.talletia.jdbc.utils.EnvironmentConfig;
import com.talletia.jdbc.utils.XmlFileLoad;
import com.talletia.simulator.service.JdbcService;
import com.talletia.simulator.service.Simulator;
import com.talletia.simulator.util.Common;
import com.talletia.simulator.vo.CommonDataVo;
import com.talletia.simulator.vo.MapingFileDataVo;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * 服务的类
 */
public class SimulatorImpl implements Simulator 
{
	
	/**
	 * Single shared instance, created lazily by getInstance because the constructor is private.
	 */
	private static SimulatorImpl instance = null;
	
	/**
	 * Executes the generated SQL; read returns rows that this class casts to CommonDataVo, and
	 * create returns a flag whose false value the import path treats as success.
	 */
	JdbcService jdbcService = new JdbcServiceImpl();
	
	/**
	 * 私有的构造方法
	 */
	private SimulatorImpl()
	{
		
	}
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call; the
	 * check and the assignment run without any locking.
	 */
	public static SimulatorImpl getInstance()
	{
		if (instance == null)
		{
			instance = new SimulatorImpl();
		}
		return instance;
	}

	/**
	 * 查询的方法
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Object inquiryProcess(Object response, Object request)
			throws Exception {
		// Runs an inquiry in a fixed order: collect response column names, required names and
		// request values, validate, then query, build the result tree and fill the response. An
		// exception in collection or querying becomes serviceflag N with its message, and the
		// response is still filled.
		if (response != null && request != null) 
		{
			Map<String, Object> resMap = new HashMap<String, Object>();
			Map<String, Object> propertyValueMap = new HashMap<String, Object>();
			Map<String, String> responsePropertyStrMap = new HashMap<String, String>();
			List<String> propertyNillList = new ArrayList<String>();
			try 
			{
				getReponsePropertyStrMap(response, responsePropertyStrMap);//获取返回值中与数据库库字段对应的map
				getPropertyNillMap(request, propertyNillList);//获取与nillable=“false”中对应的值
				// Flattens request values into propertyValueMap: top-level scalars under
				// lowercased field names, list elements under the keys 0, 1, ... and header
				// objects under MSGHEADER.
				getPropertyByFieldsForQuery(request, propertyValueMap);
				
			} 
			catch (Exception e) 
			{
				resMap.put("serviceflag", "N");
				resMap.put("servicemessage", e.getMessage());
			}
			// Validation runs only when collection produced no error; otherwise the error map is
			// reused so its flag and message pass straight through.
			Map map = resMap.isEmpty() ? validateNillablePropertyForQuery(propertyValueMap, propertyNillList) : resMap;
			if ("Y".equals(map.get("serviceflag")))
			{
				try 
				{
					List<Object> listObject = new ArrayList<Object>();
					// The mapping file is chosen from the request class name, so a given request
					// type always loads the same XML.
					List<MapingFileDataVo> fileVoList = loadServiceMapFile(request);
					List<MapingFileDataVo> itemFileVoList = new ArrayList<MapingFileDataVo>();
					// Only ITEM entries carry queries; every other node type is dropped before
					// querying.
					getFileItemList(fileVoList, itemFileVoList);
					getAllData(propertyValueMap, listObject, itemFileVoList);
					// Starting from parent id 0L makes rows whose parent id is 0 the top level of
					// the tree.
					List<Map<String, Object>> resultList = this.getResultData(listObject, 0L);
					// An empty tree counts as failure, so an inquiry that matches nothing returns
					// N with a fixed message instead of an empty success.
					if (resultList != null && resultList.size() != 0) 
					{
						resMap.put("resultData", resultList);
						resMap.put("serviceflag", "Y");
						resMap.put("servicemessage", "success");
					}
					else 
					{
						resMap.put("serviceflag", "N");
						resMap.put("servicemessage", "no data return !");
					}
				} 
				catch (Exception e) 
				{
					resMap.put("serviceflag", "N");
					resMap.put("servicemessage", e.getMessage());
				}
				
			}
			else 
			{
				// Copies the validation result, which is N on this branch, so the response reports
				// why the query was skipped.
				resMap.put("serviceflag", map.get("serviceflag"));
				resMap.put("servicemessage", map.get("servicemessage"));
			}
			getInquiryResponse(response, resMap, responsePropertyStrMap);//获取返回数据
			return response;
		}
		else 
		{
			// Null arguments are thrown to the caller because there is no response object to
			// report them in.
			throw new Exception ("response or  request  is null ");
		}
	}

	/**
	 * Appends, in file order, each entry whose node type equals Common.ITEM; the order matters
	 * because getAllData compares consecutive entries to detect level changes. A null node type
	 * makes equals throw.
	 */
	private void getFileItemList(List<MapingFileDataVo> fileVoList,
			List<MapingFileDataVo> itemFileVoList) 
	{
		for (int i = 0; i < fileVoList.size(); i++) 
		{
			MapingFileDataVo vo = fileVoList.get(i);
			if (vo.getNodeType().equals(Common.ITEM)) 
			{
				itemFileVoList.add(vo);
			}
		}
		
	}

	/**
	 * 查询出所有满足条件的数据
	 * @param propertyValueMap
	 * @param listObject
	 * @param itemFileVoList 
	 * @throws Exception 
	 */
	private void getAllData(Map<String, Object> propertyValueMap,
			List<Object> listObject, List<MapingFileDataVo> itemFileVoList) throws Exception 
	{
		List<Long> keyList = new ArrayList<Long>();//存放有子节点数据的id
		List<Long> parentKeyList = new ArrayList<Long>();//存放上一个有子节点数据的id
		// Walks item nodes in file order; each node's SQL runs once with the request values, or
		// once per parent id from the previous level. Example: levels 1, 2, 2, 3 with level 1
		// returning ids 10 and 11 run both level-2 nodes twice, with the foreign key set to 10
		// then 11, and the level-3 node once per id found by either level-2 node.
		for (int i = 0; i < itemFileVoList.size(); i++) 
		{
			MapingFileDataVo vo = itemFileVoList.get(i);
			// An empty keyList means this is the first level or the previous level found no rows,
			// so the query runs without a parent id filter.
			if (keyList.size() == 0) 
			{//默认情况，第一条数据进来的时候或者没有查询到数据的时候
				vo.setOperationSql(getQuerySql(vo, propertyValueMap));
				List<Object> dataObject = jdbcService.read(vo.getOperationSql(),vo);
				if (dataObject.size() > 0) 
				{
					for (int f = 0; f < dataObject.size(); f++) 
					{
						CommonDataVo cdv = (CommonDataVo) dataObject.get(f);
						// Collected ids become the parent ids of the next level once the level
						// number changes.
						parentKeyList.add(cdv.getId());
					}
					listObject.addAll(dataObject);
				}
			}
			else if (keyList.size() > 0)
			{//存在多条数据得情况下
				for (int j = 0; j < keyList.size(); j++) 
				{
					// The foreign key column is reduced to the form of propertyValueMap keys,
					// underscores removed and lowercased, so getQuerySql can substitute it; for
					// example ORDER_ID becomes orderid.
					String parentKey = vo.getForeignKeyProperty().replace("_", "").toLowerCase();
					// The id stays in propertyValueMap after the loop, so a later node using the
					// same parameter sees the last id set here until it is overwritten.
					propertyValueMap.put(parentKey, keyList.get(j));
					vo.setOperationSql(getQuerySql(vo, propertyValueMap));
					List<Object> dataObject = jdbcService.read(vo.getOperationSql(), vo);
					if (dataObject.size() > 0) 
					{
						for (int f = 0; f < dataObject.size(); f++) 
						{
							CommonDataVo cdv = (CommonDataVo) dataObject.get(f);
							parentKeyList.add(cdv.getId());
						}
						listObject.addAll(dataObject);
					}
				}
			}
			//下一个节点的层级不同时，以本层查到的数据id作为下一层的父id
			int level = Integer.valueOf(vo.getLevel());
			// Levels must parse as integers. The last node has no successor, so keys are never
			// rotated after it; consecutive nodes with the same level share keyList and append to
			// one parentKeyList.
			if (i < itemFileVoList.size() - 1) 
			{
				MapingFileDataVo nextvo = itemFileVoList.get(i + 1);
				String nextLevel = nextvo.getLevel();
				if (nextLevel != null) 
				{
					int next = Integer.valueOf(nextLevel);
					if (level != next) 
					{
						// Rotates keys: ids found at this level become the filter for the next
						// one, and parentKeyList starts empty for it.
						keyList.clear();
						keyList.addAll(parentKeyList);
						parentKeyList.clear();
					}
				}
			}
		}
		
	}

	/**
	 * 递归获取所有数据
	 * @param dataObject
	 * @return
	 */
	private List<Map<String, Object>> getResultData(
			List<Object> dataObject,Long parentId) 
	{
		// Builds the tree by scanning the whole row list for rows whose parent id equals parentId
		// and recursing into each non-leaf row with its own id. Each row's own map from getObj is
		// returned, and a non-leaf row's map gains a resultData entry holding its children, which
		// may be an empty list. Example: row 1 with parent 0 and leaf row 2 with parent 1 give one
		// top-level map whose resultData holds row 2's map.
		List<Map<String, Object>> resultList = new ArrayList<Map<String,Object>>();
		for (int i = 0; i < dataObject.size(); i++) 
		{
			CommonDataVo cdv = (CommonDataVo) dataObject.get(i);
			Long subPrentId = cdv.getParentId();
			// A row with a null parent id makes equals throw.
			if (subPrentId.equals(parentId)) 
			{
				Map<String, Object> propertyMap = cdv.getObj();
				if (!cdv.getIsLeaf())
				{
					List<Map<String, Object>> subList = getResultData(dataObject,cdv.getId());
					propertyMap.put("resultData", subList);
				}
				resultList.add(propertyMap);
			}	
		}
		return resultList;
	}

	/**
	 * 为返回结果赋值
	 * @param response
	 * @param map
	 * @param responsePropertyStrMap
	 * @throws Exception
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void getInquiryResponse(Object response, Map<String, Object> map,
			Map<String, String> responsePropertyStrMap) throws Exception
	{
		// Fills the response by reflection: each declared field takes the map value stored under
		// its lowercased name, list fields are rebuilt from resultData, and other object fields
		// are filled recursively from the same map.
		String resClassName = response.getClass().getName();//返回类的全名
		Class<?> resClass = Class.forName(resClassName);
		Field[] fields = resClass.getDeclaredFields();//返回对象所声明的所有属性
		for (int i = 0; i < fields .length ; i++) 
		{
			// Strips the prefix from Class.toString, for example class java.lang.String becomes
			// java.lang.String, the form the Common type checks compare.
			String className = fields[i].getType().toString().replace("class", "").trim();
			String propertyName = fields[i].getName();//获取对应属性名
			fields[i].setAccessible(true);
			Object obj = map.get(propertyName.toLowerCase());
			// Empty values leave scalar fields untouched, so defaults or values already on the
			// response survive.
			boolean bool = Common.isEmpty(obj);
			if (Common.isStringClass(className))
			{
				if (!bool) 
				{
					fields[i].set(response, obj);
				}
			}
			else if (Common.isBaseDataTypeClass(className)) 
			{
				if (!bool) 
				{
					fields[i].set(response, obj);
				}
			}
			else if (Common.isDateTimeClass(className)) 
			{
				if (!bool) 
				{
					// Date values pass through java.util.Date into XMLGregorianCalendar, the type
					// the response's date fields hold.
					Date date = Common.objectToDate(obj);
					XMLGregorianCalendar xmldate = Common.convertToXMLGregorianCalendar(date);
					fields[i].set(response, xmldate);
				}
			}
			else if (Common.isListClass(className)) //List 类型试的
			{
				//获取返回LIST的类型对象
				ParameterizedType pt = (ParameterizedType) response.getClass().getDeclaredField(propertyName).getGenericType();
				// The element type comes from the field's generic declaration, so list fields must
				// be declared with a type argument.
				String propertyClassName = pt.getActualTypeArguments()[0].toString().replace("class", "").trim();
				List<Object> objList = new ArrayList<Object>();
				// A fresh list replaces any existing one before rows are added, so a response
				// without resultData ends up with an empty list.
				fields[i].set(response, objList);
				List<Map<String, Object>> resultData = (List<Map<String, Object>>) map.get("resultData");
				if (resultData != null) //是否查询到数据
				{
					for (int rd = 0; rd < resultData.size(); rd++) 
					{
						Map<String, Object> mapData = resultData.get(rd);
						// Each row map yields one element created through its no-argument
						// constructor, and the recursion lets that element's own list fields take
						// the row's nested resultData.
						Object subobj = Class.forName(propertyClassName).newInstance();
						objList.add(subobj);
						getInquiryResponse(subobj, mapData, responsePropertyStrMap);
					}
				}
			}
			else 
			{
				//基本上是返回对象类型，都需要new ,
				Object subobj = fields[i].get(response);
				// An existing nested object is reused, otherwise one is created through its
				// no-argument constructor; it is filled from the same map, so nested fields see
				// top-level keys such as serviceflag.
				if (subobj == null) 
				{
					subobj = fields[i].getType().newInstance();
				}
				fields[i].set(response, subobj);
				getInquiryResponse(subobj, map, responsePropertyStrMap);
			}
			
		}
		
	}

	/**
	 * 数据必填检查,统一在此方法类实现
	 * @param propertyValueMap 包含有所有属性的值。
	 * @param propertyNillList nillable = “false” 对应的值
	 * @return
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Map<String, Object> validateNillablePropertyForQuery(Map<String, Object> propertyValueMap,
			List<String> propertyNillList) 
	{
		// A required name is satisfied by the top-level map under its lowercased form, by the
		// MSGHEADER map, or is checked in each numbered list map. Header and list maps come from
		// getProperty and use uppercased getter names, while required names are annotation names
		// with underscores removed, so those lookups match only where the two spellings agree.
		StringBuffer sb = new StringBuffer();
		Map<String, Object> reMap = new HashMap<String, Object>();
		for (int i = 0 ; i < propertyNillList.size(); i++) 
		{
			String propertyNillStr = propertyNillList.get(i);
			if (propertyValueMap.get(propertyNillStr.toLowerCase()) == null) 
			{
				Map<String, Object> msgHeader = (Map<String, Object>) propertyValueMap.get("MSGHEADER");
				if (msgHeader != null) 
				{
					if (msgHeader.get(propertyNillStr) == null) 
					{
						// Scans list maps 0, 1, ... until the first missing index; with no list
						// map at all a single [0] message is added. Example: maps 0 and 1 present
						// with only map 1 lacking the name adds one message prefixed [1].
						int j = 0;
						while (true) 
						{
							if (propertyValueMap.get(j+"") == null)
							{
								if (j == 0)
								{
									sb.append("["+ j +"]"+propertyNillStr+"不能为空");
								}
								break;
							}
							Map<String, String> objMap = (Map<String, String>) propertyValueMap.get(j+"");
							if (objMap != null && objMap.get(propertyNillStr) == null) 
							{
								sb.append("["+ j +"]"+propertyNillStr+"不能为空");
							}
							j++;
						}
					}	
				}
				else
				{
					// Without a header map the prefix is i, the position in the required list, not
					// a list index.
					sb.append("["+ i +"]"+"MSGHEADER"+"不能为空");
				}
			}
		}
		// Messages are concatenated without separators; any message at all turns the result into
		// N.
		if (sb.length() > 0) 
		{
			reMap.put("serviceflag", "N");
			reMap.put("servicemessage", sb.toString());
		}
		else 
		{
			reMap.put("serviceflag", "Y");
			reMap.put("servicemessage", "success");
		}
		return reMap;
	}

	/**
	 * 获取所有nillable=false在对应的值
	 * @param req
	 * @param list
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings({ "unchecked" })
	private List<String> getPropertyNillMap(Object req, List<String> list) throws Exception 
	{
		// Collects required names from field annotations, recursing into nested objects and into
		// the first element of each list field. Every declared field must carry an annotation
		// because the first one is read as text, and a scalar field counts only when that text
		// contains name=.
		Class<?> classObj = Common.getClassByObject(req);
		Field[] fileds = classObj.getDeclaredFields();
		for (int i = 0; i < fileds.length; i++) 
		{
			Annotation[] anos = fileds[i].getDeclaredAnnotations();
			String propertyNill = anos[0].toString();
			Class<?> filedClass = fileds[i].getType();
			String className = filedClass.getName();
			if (Common.isStringClass(className) || Common.isBaseDataTypeClass(className) 
					|| Common.isDateTimeClass(className)) 
			{
				if (propertyNill.indexOf("name=") != -1) 
				{
					// Takes the text after nillable= and after name=, each up to the next comma or
					// closing parenthesis, and drops quotes from the name. Example: text holding
					// name=ORDER_NO and nillable=false adds ORDERNO.
					String propertyNillStr = propertyNill.substring(propertyNill.indexOf("nillable=") + 9).split("[,)]")[0];
					propertyNill = propertyNill.substring(propertyNill.indexOf("name=") + 5 );
					String propertyStr = propertyNill.split("[,)]")[0].replace("\"", "");
					if ("false".equals(propertyNillStr)) 
					{
						list.add(propertyStr.replace("_", ""));
					}
				}	
			}
			else if (Common.isListClass(className))//List 类型试的
			{
				fileds[i].setAccessible(true);
				Object obj = fileds[i].get(req);
				List<Object> objList = (List<Object>) obj;
				if (objList != null && objList.size() > 0) 
				{
					// The first element stands for the whole list; an empty or null list adds
					// nothing.
					getPropertyNillMap(objList.get(0), list);
				}
			}
			else
			{
				fileds[i].setAccessible(true);
				getPropertyNillMap(fileds[i].get(req), list);
			}
		}
		return list;
	}

	/**
	 * 递归方法(查询),为查询语句赋值
	 * @param obj
	 * @param map
	 * @throws Exception
	 */
	@SuppressWarnings({ "unchecked" })
	private void getPropertyByFieldsForQuery(Object obj, Map<String, Object> map)
			throws Exception {
		// Only the top level uses field names, lowercased; list elements and nested objects are
		// read through getProperty, whose keys are uppercased getter names. A nested object that
		// is not a header is merged into this same map.
		Class classObj = Common.getClassByObject(obj);
		Field[] fields = classObj.getDeclaredFields();
		for (Field field : fields) 
		{
			field.setAccessible(true);
			Object value = field.get(obj);
			if (!Common.isEmpty(value)) 
			{
				if (Common.isString(value) || Common.isBaseDataType(value) || Common.isDateTimeType(value)) 
				{
					map.put(field.getName().toLowerCase(), value);
				}
				else if (Common.isListType(value))  //可能存在list多条数据的情况,多条数据的key都是递增的
				{
					List<Object> objList = (List<Object>) value;
					// Each element gets its own map under its index as a string, 0 for the first;
					// a second list field reuses the same keys and replaces the earlier maps.
					for (int i = 0; i < objList.size(); i++) 
					{
						Map<String, Object> listMap = new HashMap<String, Object>();
						map.put(i+"", listMap);
						getProperty(objList.get(i), listMap);
					}
				}
				else
				{
					if (Common.isMsgHeader(value))//如果MSGOBJ中包含了对象信息
					{
						Map<String, Object> listMap = new HashMap<String, Object>();
						map.put("MSGHEADER", listMap);
						getProperty(value, listMap);
					}
					else 
					{
						getProperty(value, map);
					}
				}
			}
		}
	}
	/**
	 * 返回待执行的SQL语句(查询)
	 * @param vo
	 * @param propertyValueMap 属性值和对象的一个集合
	 * @return
	 * @throws Exception 
	 */
	private String getQuerySql(MapingFileDataVo vo, Map<String, Object> propertyValueMap) throws Exception {
		// Replaces each @name placeholder from Common.getSqlParam with a literal looked up in
		// propertyValueMap by lowercased name. Strings are quoted with single quotes doubled, base
		// types go in bare, dates are formatted and quoted, and an empty value becomes SQL null.
		// Example: @orderNo with O'Brien becomes 'O''Brien'. A non-empty value of any other type
		// leaves the placeholder in place.
		String querySql = vo.getSql();
		Set<String> set = Common.getSqlParam(querySql);
		Iterator<String> it = set.iterator();
		while (it.hasNext()) 
		{
			String sqlParam = it.next();
			String propertyName = sqlParam.replace("@", "");
			Object obj = propertyValueMap.get(propertyName.toLowerCase());
			if (!Common.isEmpty(obj)) 
			{
				if (Common.isString(obj)) 
				{
					// String.replace changes every occurrence, so a placeholder used twice is
					// filled at both places.
					querySql = querySql.replace(sqlParam,"'"+ obj.toString().replace("'", "''") +"'");
				}
				else if (Common.isBaseDataType(obj)) 
				{
					querySql = querySql.replace(sqlParam, obj.toString());
				}
				else if (Common.isDateTimeType(obj)) 
				{
					String str = "";
					if (obj instanceof XMLGregorianCalendar) {
						str = Common.dateFormat2DateTime(Common.convertToDate((XMLGregorianCalendar)obj));
					}
					else {
						str = Common.dateFormat2DateTime((Date)obj);
					}
					querySql = querySql.replace(sqlParam, "'"+str+"'");
				}
			}
			else 
			{
				querySql = querySql.replace(sqlParam,"null");
			}
		}
		return querySql;
	}
	/**
	 * 导入，新建等等都走此方法
	 * @param response 返回结果对象
	 * @param request 导入对象
	 * @throws Exception 
	 */
	@SuppressWarnings({ "unchecked" })
	@Override
	public Object importProcess(Object response, Object request) throws Exception {
		// Serves import, update and delete alike: collect request column names, response column
		// names, required fields per class and one value map per object, validate, then build and
		// run one SQL statement per object that has values and a mapping entry.
		if (response != null && request != null) 
		{
			Map<String, Object> resMap = new HashMap<String, Object>();
			List<Map<String, Object>> valueList = new ArrayList<Map<String,Object>>();
			Map<String, String> requestPropertyStrMap = new HashMap<String, String>();
			Map<String, String> responsePropertyStrMap = new HashMap<String, String>();
			Map<String, List<String>> propertyNillMap = new HashMap<String, List<String>>();//nillable="false"的map集合
			try 
			{
				this.getRequestPropertyStrMap(request, requestPropertyStrMap);//获取请求值中与数据库库字段对应的map
				this.getReponsePropertyStrMap(response, responsePropertyStrMap);//获取返回值中与数据库库字段对应的map
				this.getPropertyNillMapForImport(request, propertyNillMap);//获取与nillable=“false”中对应的值
				this.getPropertyValueByFieldsForImport(request, valueList);//获取objct中所有属性值
			} 
			catch (Exception e) 
			{
				resMap.put("serviceflag", "N");
				resMap.put("servicemessage", e.getMessage());
			}
			// Validation runs only if collection raised nothing; otherwise the collected error
			// passes straight through.
			Map map = resMap.isEmpty() ? this.validateNillablePropertyForImport(valueList, propertyNillMap) : resMap;
			if ("Y".equals(map.get("serviceflag"))) 
			{
				try 
				{
					List<MapingFileDataVo> fileVoList = loadServiceMapFile(request);
					Map<String, MapingFileDataVo> fileVoMap = new HashMap<String, MapingFileDataVo>();
					// Keys are entry names, which getCreateSql matches against each object's
					// simple class name.
					this.fileVoListChangeToMap(fileVoMap, fileVoList);
					List<String> listCreateSql = this.getCreateSql(fileVoMap,valueList, requestPropertyStrMap);
					// An empty statement list means no object had both values and a mapping entry,
					// and is reported as N.
					if (listCreateSql.size() > 0) 
					{
						for (int k = 0; k < listCreateSql.size(); k++) 
						{   
							// A false return from create counts as success and true as failure;
							// the first failure stops the remaining statements.
							boolean bool = jdbcService.create(listCreateSql.get(k));//执行创建
							if (!bool)
							{
								resMap.put("serviceflag", "Y");
								resMap.put("servicemessage", "success");
							}
							else 
							{
								resMap.put("serviceflag", "N");
								resMap.put("servicemessage", "faild:数据库操作失败");
								break;
							}
						}
					}
					else 
					{
						resMap.put("serviceflag", "N");
						resMap.put("servicemessage", "faild:无法创建导入脚本,请检查导入的数据!");
					}
				} 
				catch (Exception e) {
					resMap.put("serviceflag", "N");
					resMap.put("servicemessage", e.getMessage());
				}
			}
			else 
			{
				resMap.put("serviceflag", map.get("serviceflag"));
				resMap.put("servicemessage", map.get("servicemessage"));
			}
			getImportResponse(response ,resMap, responsePropertyStrMap);//获取返回数据
			return response;
		}
		else 
		{
			throw new Exception("请求对象或返回对象为空，请检查");
		}
	}
	
	/**
	 * 递归方法(创建),获取objct中属性值
	 * @param obj 创建对象
	 * @param list 存放所有属性值的list集合
	 * @throws Exception 
	 */
	@SuppressWarnings({ "unchecked" })
	private void getPropertyValueByFieldsForImport(Object obj,
			List<Map<String, Object>> list) throws Exception {
		// Appends one single-entry map per visited object, keyed by its class name and holding its
		// non-empty scalar fields under their exact field names. The entry is added before the
		// fields are read, so a parent precedes its nested objects and list elements, and
		// statements are later built in that order. Example: an order with two items yields order,
		// item, item.
		Map<String, Object> mapvalue = new HashMap<String, Object>();
		Map<String, Object> keyValueMap = new HashMap<String, Object>();
		Class classObj = Common.getClassByObject(obj);
		keyValueMap.put(classObj.getName(), mapvalue);
		list.add(keyValueMap);
		Field[] fields = classObj.getDeclaredFields();
		for (Field field : fields) 
		{
			String propertyName = field.getName();//获取对应属性名
			field.setAccessible(true);
			Object value = field.get(obj);
			if (!Common.isEmpty(value)) 
			{
				if (Common.isString(value) || Common.isBaseDataType(value) || Common.isDateTimeType(value)) 
				{
					mapvalue.put(propertyName, value);
				}
				else if (Common.isListType(value))  //可能存在list多条数据的情况,
				{
					List<Object> objList = (List<Object>) value;
					for (int i = 0; i < objList.size(); i++) 
					{
						// Every list element is visited here, each getting its own entry.
						getPropertyValueByFieldsForImport(objList.get(i), list);
					}
				}
				else
				{
					if (Common.isMsgHeader(value))//如果MSGOBJ中包含了对象信息
					{
						// Header and other nested objects are handled alike, each getting its own
						// entry rather than being merged into the parent's.
						getPropertyValueByFieldsForImport(value, list);
					}
					else 
					{
						getPropertyValueByFieldsForImport(value,list);
					}
				}
			}
		}
	}
	/**
	 * fileVoList 转为map 集合 key为fileVo的name。
	 * @param fileMap
	 * @param fileVoList
	 */
	private void fileVoListChangeToMap(Map<String, MapingFileDataVo> fileMap,
			List<MapingFileDataVo> fileVoList) 
	{
		// Later entries with the same name replace earlier ones.
		for (int i = 0; i < fileVoList.size(); i++) 
		{
			MapingFileDataVo mfvo = fileVoList.get(i);
			fileMap.put(mfvo.getName(), mfvo);
		}
	}
	/**
	 * 获取所有nillable=false在对应的值
	 * @param req   对象
	 * @param propertyNillMap   //创建类对象对应nillable="false"属性的map集合  key对象的类名
	 * @throws Exception
	 */
	@SuppressWarnings({ "unchecked" })
	private void getPropertyNillMapForImport(Object req, Map<String, List<String>> propertyNillMap)throws Exception 
	{
		// Records, per class name, the Java field names of scalar fields whose annotation text
		// holds nillable=false. A class met again starts a fresh list that replaces the earlier
		// one; null nested objects are skipped, and lists contribute only their first element.
		Class<?> classObj = Common.getClassByObject(req);
		List<String> list = new ArrayList<String>();
		propertyNillMap.put(classObj.getName(),list);
		Field[] fileds = classObj.getDeclaredFields();
		for (int i = 0; i < fileds.length; i++) 
		{
			Annotation[] anos = fileds[i].getDeclaredAnnotations();//注解     
			String propertyNill = anos[0].toString();
			Class<?> filedClass = fileds[i].getType();
			String className = filedClass.getName();
			Object obj = null;
			if (Common.isStringClass(className) || Common.isBaseDataTypeClass(className) 
					|| Common.isDateTimeClass(className))//如果类型是基础类
			{
				if (propertyNill.indexOf("name=") != -1) 
				{
					// Example: text name=ORDER_NO, nillable=false adds the Java field name itself,
					// not ORDER_NO, matching the keys of the value maps.
					String propertyNillStr = propertyNill.substring(propertyNill.indexOf("nillable=") + 9).split("[,)]")[0];//是否可以为空的值
					if ("false".equals(propertyNillStr))
					{
						list.add(fileds[i].getName());
					}
				}	
			}
			else if (Common.isListClass(className))//List 类型的
			{
				fileds[i].setAccessible(true);
				obj = fileds[i].get(req);
				List<Object> objList = (List<Object>) obj;
				if (objList != null && objList.size() > 0) 
				{
					getPropertyNillMapForImport(objList.get(0), propertyNillMap);
				}
			}
			else
			{
				fileds[i].setAccessible(true);
				obj = fileds[i].get(req);
				if (obj != null) 
				{
					getPropertyNillMapForImport(obj, propertyNillMap);
				}
			}
		}
	}
	/**
	 * 数据必填检查
	 * @param valueList objct中所有属性值
	 * @param propertyNillMap nillable = “false” 对应的值
	 * @return
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Map<String, Object> validateNillablePropertyForImport(
			List<Map<String, Object>> valueList,
			Map<String, List<String>> propertyNillMap)
	{
		// Checks each value map against the required list of its class. Value maps from
		// getPropertyValueByFieldsForImport hold only field names, never MSGHEADER or numbered
		// keys, so a missing required field reaches the branch that reports MSGHEADER.
		StringBuffer sb = new StringBuffer();
		Map<String, Object> reMap = new HashMap<String, Object>();
		for (int x = 0; x  < valueList.size(); x++) 
		{
			Map<String, Object> map = valueList.get(x);
			// Each entry holds exactly one key, the class name, so the first key is the only one.
			String key = map.keySet().iterator().next();
			Map<String, Object> keyValue = (Map<String, Object>) map.get(key);
			List<String> propertyNillList = propertyNillMap.get(key);
			for (int i = 0 ; i < propertyNillList.size(); i++) 
			{
				String propertyNillStr = propertyNillList.get(i);//获取对应的key
				if (keyValue.get(propertyNillStr) == null) //如果值为空
				{
					Map<String, Object> msgHeader = (Map<String, Object>) keyValue.get("MSGHEADER");
					if (msgHeader != null) 
					{
						if (msgHeader.get(propertyNillStr) == null) 
						{
							int j = 0;
							while (true) 
							{
								if (keyValue.get(j+"") == null)//多条情况或者只有一条
								{
									sb.append("["+ j +"]"+propertyNillStr+"不能为空");
									break;
								}
								Map objMap= (Map) keyValue.get(j+"");
								if (objMap != null && objMap.get(propertyNillStr) == null)//如果是list类型转化成的Map，且数据为空
								{
									sb.append("["+ j +"]"+propertyNillStr+"不能为空");
								}
								else 
								{
									sb.append("["+ j +"]"+propertyNillStr+"不能为空");
								}
								j++;
							}
						}	
					}
					else
					{
						// The prefix i is the position in the required list.
						sb.append("["+ i +"]"+"MSGHEADER"+"不能为空");
					}
				}
			}
		}
		if (sb.length() > 0) 
		{
			reMap.put("serviceflag", "N");
			reMap.put("servicemessage", sb.toString());
		}
		else 
		{
			reMap.put("serviceflag", "Y");
			reMap.put("servicemessage", "success");
		}
		return reMap;
	}
	/**
	 * 递归方法(导入）,为返回值赋值
	 * @param res service层生成的返回值。
	 * @param map
	 * @param responsePropertyMap
	 * @throws Exception
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void getImportResponse(Object res, Map<String, Object> map, Map<String, String> responsePropertyMap) throws Exception 
	{
		// Fills the response from the status map by exact field name, so fields named serviceflag
		// and servicemessage receive the flag and message; scalar fields are set even when the key
		// is absent, which assigns null. List fields get a single new element filled from the same
		// map, and other object fields are reused or created and filled recursively.
		String resClassName = res.getClass().getName();//返回对象的name
		Class<?> resClass = Class.forName(resClassName);
		Field[] fields = resClass.getDeclaredFields();//返回对象所声明的所有属性
		for (int i = 0; i < fields.length; i++) 
		{
			String className = fields[i].getType().toString().replace("class", "").trim();//返回对象的属性类型
			String propertyName = fields[i].getName();//获取对应属性名
			fields[i].setAccessible(true);//解决反射调用对方法权限不够
			if (Common.isStringClass(className)) 
			{
				fields[i].set(res, map.get(propertyName));
			}
			else if (Common.isBaseDataTypeClass(className)) 
			{
				fields[i].set(res, map.get(propertyName));
			}
			else if (Common.isListClass(className)) 
			{//List 类型试的   需要获取返回对像中LIST集合的具体类型
				// The element type comes from the field's generic argument and is created with its
				// no-argument constructor.
				ParameterizedType pt = (ParameterizedType) res.getClass().getDeclaredField(propertyName).getGenericType();
				String propertyClassName = pt.getActualTypeArguments()[0].toString().replace("class", "").trim();
				Object obj = Class.forName(propertyClassName).newInstance();//通过对于类进行实例化
				List<Object> list = new ArrayList<Object>();
				list.add(obj);
				fields[i].set(res, list);
				getImportResponse(obj, map, responsePropertyMap);
			}
			else 
			{
				//基本上是返回对象类型，都需要new ,
				Object obj = fields[i].get(res);
				if (obj == null) 
				{
					obj = fields[i].getType().newInstance();
				}
				fields[i].setAccessible(true);
				fields[i].set(res, obj);
				getImportResponse(obj, map, responsePropertyMap);
			}
		}	
	}
	/**
	 * 获取创建sql语句
	 * @param fileMap
	 * @param valueList
	 * @param propertyStrMap
	 * @return
	 * @throws Exception 
	 */
	@SuppressWarnings({ "unchecked" })
	private List<String> getCreateSql(Map<String, MapingFileDataVo> fileMap,
			List<Map<String, Object>> valueList,
			Map<String, String> propertyStrMap) throws Exception {
		// Builds one statement per value map: the class simple name picks the mapping entry, and
		// each @name placeholder takes the value stored under that exact field name. Unlike
		// getQuerySql, base-type values are quoted here and empty values become Common.NULL. Maps
		// with no values or no mapping entry produce no statement.
		List<String> list = new ArrayList<String>();
		for (int x = 0; x < valueList.size() ; x++) 
		{
			Map<String, Object> map = valueList.get(x);
			String key = map.keySet().iterator().next();
			// Example: a.b.OrderItem gives OrderItem.
			String fileMapKey = key.substring(key.lastIndexOf(".") + 1);
			Map<String, Object> keyValueMap = (Map<String, Object>) map.get(key);
			MapingFileDataVo mfdv = fileMap.get(fileMapKey);
			if (!keyValueMap.isEmpty() && mfdv != null) 
			{
				String sql = mfdv.getSql();
				Set<String> set = Common.getSqlParam(sql);
				Iterator<String> it = set.iterator();
				while (it.hasNext()) 
				{
					String sqlParam = it.next();//获取@下的属性
					String propertyName = sqlParam.replace("@", "");
					Object obj = keyValueMap.get(propertyName);
					if (!Common.isEmpty(obj)) 
					{
						if (Common.isString(obj)) 
						{
							sql = sql.replace(sqlParam,"'"+ obj.toString().replace("'", "''") +"'");
						}
						else if (Common.isBaseDataType(obj)) 
						{
							sql = sql.replace(sqlParam, "'"+obj.toString()+"'");
						}
						else if (Common.isDateTimeType(obj)) 
						{
							String str = "";
							if (obj instanceof XMLGregorianCalendar) {
								str = Common.dateFormat2DateTime(Common.convertToDate((XMLGregorianCalendar)obj));
							}
							else {
								str = Common.dateFormat2DateTime((Date)obj);
							}
							sql = sql.replace(sqlParam, "'"+str+"'");
						}
					}
					else 
					{
						sql = sql.replace(sqlParam,Common.NULL);
					}
				}
				list.add(sql);
			}
		}
		return list;
	}
	/**
	 * 递归方法,获取所有的属性
	 * @param obj
	 * @param map
	 * @throws Exception
	 */
	@SuppressWarnings({ "unchecked" })
	private Map<String, Object> getProperty(Object obj, Map<String, Object> map) throws Exception
	{
		// Reads values through declared methods rather than fields: any method whose full
		// signature text contains get is invoked with no arguments, and its name with every get
		// removed, uppercased, becomes the key. Example: getOrderNo gives ORDERNO. Lists go to
		// numbered maps, header objects to MSGHEADER, and other nested objects are merged into the
		// same map.
		Class<?> classObj = Common.getClassByObject(obj);
		Method[] ms = classObj.getDeclaredMethods();//获取所有的方法
		for (Method method : ms) //取所有get方法
		{
			if (method.toString().indexOf("get") != -1) 
			{
				String propertyName = method.getName().replaceAll("get", "").toUpperCase();//获取属性的名字，并全部转换为大写
				method.setAccessible(true);
				Object value = method.invoke(obj);
				if (!Common.isEmpty(value)) 
				{
					if (Common.isString(value) || Common.isBaseDataType(value) || Common.isDateTimeType(value)) 
					{
						map.put(propertyName, value);
					}
					else if (Common.isListType(value)) //取出所有的LIST集合
					{
						List<Object> objList = (List<Object>) value;
						for (int i = 0; i < objList.size(); i++) 
						{
							Map<String, Object> listMap = new HashMap<String, Object>();
							map.put(i+"", listMap);
							getProperty(objList.get(i), listMap);
						}
					}
					else
					{
						if (Common.isMsgHeader(value))//如果MSGOBJ中包含了对象信息
						{
							Map<String, Object> listMap = new HashMap<String, Object>();
							map.put("MSGHEADER", listMap);
							getProperty(value, listMap);
						}
						else 
						{
							getProperty(value, map);
						}
					}
				}
			}
		}
		return map;
	}
	/**
	 * 获取请求对象中与数据库表字段对应的map
	 * @param req
	 * @param propertyStrMap
	 * @return
	 * @throws Exception 
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Map<String, String> getRequestPropertyStrMap(Object req,
			Map<String, String>  propertyStrMap) throws Exception 
	{
		// Maps each annotated scalar field name to the text between name= and the next comma in
		// its first annotation, recursing into nested objects and the first element of each list.
		// Example: name=ORDER_NO, nillable=false maps the field to ORDER_NO; quotes are kept. The
		// text after name= must contain a comma, or substring throws.
		Class<?> classObj = Common.getClassByObject(req);
		Field[] fileds = classObj.getDeclaredFields();//获取所有定义的字段filed
		for (int i = 0; i < fileds.length; i++) 
		{
			String propertyName = fileds[i].getName();//属性名
			Annotation[] anos = fileds[i].getDeclaredAnnotations();//注解     
			String databaseStr = anos[0].toString();//数据库数据表中的
			Class<?> filedClass = fileds[i].getType();
			String className = filedClass.getName();
			if (Common.isStringClass(className) || Common.isBaseDataTypeClass(className) 
					|| Common.isDateTimeClass(className))//如果类型是基础类
			{
				if (databaseStr.indexOf("name=") != -1) //若果有name值，将databaseStr值通过截取中出name的真实值
				{					
					databaseStr = databaseStr.substring(databaseStr.indexOf("name=") + 5 );
					databaseStr = databaseStr.substring(0, databaseStr.indexOf(",",0));
					propertyStrMap.put(propertyName, databaseStr);
				}	
			}
			else if (Common.isListClass(className))//List 类型试的  需要获取LIST集合的具体类型
			{
				fileds[i].setAccessible(true);//解决反射调用属性对方法权限不够
				Object obj = fileds[i].get(req);//获取属性值
				List<Object> list = (List<Object>) obj;
				if (list != null && list.size() > 0) 
				{
					getRequestPropertyStrMap(list.get(0) , propertyStrMap);
				}
			}
			else
			{
				fileds[i].setAccessible(true);
				Object obj = fileds[i].get(req);//获取属性值
				if (obj != null) 
				{
					getRequestPropertyStrMap(obj, propertyStrMap);
				}
			}
		}
		return propertyStrMap;
	}
	
	/**
	 * 删除的方法
	 */
	@Override
	public Object deleteProcess(Object response, Object request) throws Exception 
	{
		// Delete runs the import path unchanged, so the SQL in the service's mapping file decides
		// what the statements do.
		return importProcess(response, request);
	}
	/**
	 * 获取删除SQL语句
	 * @param vo
	 * @param propertyValueMap
	 * @return
	 */
	private String getdeleteSql(MapingFileDataVo vo,Map<String, Object> propertyValueMap) {
		return null;
	}
	
	/**
	 * 更新的方法
	 */
	@Override
	public Object updateProcess(Object response, Object request) throws Exception {
		// Update runs the import path unchanged, so the mapping file's SQL decides what is
		// changed.
		return importProcess(response, request);
	}
	/**
	 * 获取更新SQL语句
	 * @param vo
	 * @param propertyValueMap
	 * @return
	 */
	private String getUpdateSql(MapingFileDataVo vo,Map<String, Object> propertyValueMap) {
		return null;
	}
	
	/**
	 * 获返回对象中与数据库表字段对应的map
	 * @param response
	 * @param responsePropertyStrMap
	 * @throws Exception 
	 */
	@SuppressWarnings({ "unused", "rawtypes", "unchecked" })
	private void getReponsePropertyStrMap(Object response,
			Map<String, String> responsePropertyStrMap) throws Exception 
	{	
		//获取类对象
		Class<?> classObj = Common.getClassByObject(response);
		// Needs no response data: list element types come from generic arguments and are
		// instantiated, and null nested objects are created by class name, so the mapping covers
		// the whole declared response shape. Column names are cut as in getRequestPropertyStrMap.
		Field[] fileds = classObj.getDeclaredFields();//获取所有定义的字段filed
		for (int i = 0; i < fileds.length; i++) 
		{
			String propertyName = fileds[i].getName();//属性名
			Annotation[] anos = fileds[i].getDeclaredAnnotations();//注解     
			String databaseStr = anos[0].toString();//数据库数据表中的名字
			Class<?> filedClass = fileds[i].getType();
			String className = filedClass.getName();
			if (Common.isStringClass(className) || Common.isBaseDataTypeClass(className) 
					|| Common.isDateTimeClass(className))//如果类型是基础类
			{
				if (databaseStr.indexOf("name=") != -1) //若果有name值，将databaseStr值通过截取中出name的真实值
				{					
					databaseStr = databaseStr.substring(databaseStr.indexOf("name=") + 5 );
					databaseStr = databaseStr.substring(0, databaseStr.indexOf(",",0));
					responsePropertyStrMap.put(propertyName, databaseStr);
				}	
			}
			else if (Common.isListClass(className))//List 类型试的  需要获取LIST集合的具体类型
			{
				ParameterizedType pt = (ParameterizedType) response.getClass().getDeclaredField(propertyName).getGenericType();//ParameterizedType表示的是一种参数化类型，如Collection<String>
				String propertyClassName = pt.getActualTypeArguments()[0].toString().replace("class", "").trim();//取出@ParameterizedType中对应类型
				Object obj = Class.forName(propertyClassName).newInstance();
				getReponsePropertyStrMap(obj, responsePropertyStrMap);
			}
			else
			{
				fileds[i].setAccessible(true);
				Object obj = fileds[i].get(response);//获取属性值
				if (obj == null) 
				{
					obj = Class.forName(className).newInstance();
				}
				getReponsePropertyStrMap(obj, responsePropertyStrMap);
			}
		}
	}
	/**
	 * 读取文件
	 * @return
	 * @throws Exception 
	 */
	private List<MapingFileDataVo> loadServiceMapFile(Object req) throws Exception {
		// Builds the path from mappingFilePath in /config/param.properties plus the request's
		// simple class name with every Request removed. Example: a.b.OrderQueryRequest loads
		// OrderQuery.xml from that directory.
		EnvironmentConfig ec = EnvironmentConfig.getInstance();
		String filePath = ec.getPropertyValue("/config/param.properties", "mappingFilePath");
		// Adds the separator only when missing, so the setting works with or without a trailing
		// slash.
		if (!filePath.endsWith("/")) {
			filePath = filePath + "/";
		}
		String reqClassName = req.getClass().getName();
		String serviceName = reqClassName.replace("Request", "");
		serviceName = serviceName.substring(serviceName.lastIndexOf(".") + 1);
		XmlFileLoad xfl = new XmlFileLoad();
		List<MapingFileDataVo> list = xfl.read(filePath +serviceName + ".xml");
		return list;
	}
	
	public Object responseObject(Object request) 
			throws InstantiationException, IllegalAccessException,
			ClassNotFoundException 
	{
		// Derives the response class by replacing Request with Response in the full class name and
		// creates it with its no-argument constructor. Example: a.b.OrderRequest gives a new
		// a.b.OrderResponse; a name without request in any case gives null.
		String requestClassName = request.getClass().getName();
		String responseClassName = null;
		if (requestClassName.toLowerCase().indexOf("request") != -1)
		{
			responseClassName = requestClassName.replace("Request", "Response");
			return Class.forName(responseClassName).newInstance();
		}
		return null;
	}
}
