package com.talletia.simulator.util;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Public toolbox
 *
 */
public class Common {
	
	/**
	 * Upper case, because isMsgHeader compares it against an upper-cased class name.
	 */
	public static final String MSG_HEADER = "MSGHEADER";
	
	/** Y represents yes or true */
	public static final String Y = "Y";
	
	/** Error flag tag */
	public static final String ERROR_FLAG = "errorflag";
	
	/** Return successful ID */
	public static final String SUCCESS = "success";
	
	/** Return error message */
	public static final String ERROR_MESSAGE = "errormessage";
	
	/** N represents no or false */
	public static final String N = "N";
	
	/** Return failure ID */
	public static final String FAILD = "faild";
	
	/** The name of the parent node */
	public static final String PARENT_NAME = "parentName";
	
	/** Common node name */
	public static final Object NAME = "name";
	
	/** Read operation */
	public static final Object R = "read";
	
	/** Increase the operation */
	public static final Object C = "create";
	
	/** Update operations */
	public static final Object U = "update";
	
	/** Delete operations */
	public static final Object D = "delete";
	
	/** Node Type */
	public static final String NODE_TYPE = "nodeType";
	
	/** Xml documents node */
	public static final Object ITEM = "item";
	
	/** Parent id tag */
	public static final String PARENT_ID = "PARENTID";
	
	/** Result node */
	public static final String RESULT_DATA = "resultData";
	
	/** Primary key nodes */
	public static final Object PRI_KEY = "PRI_KEY";
	
	public static final String LAST_UPDATE_DATE = "LAST_UPDATE_DATE";
	
	public static final Object ID = "ID";
	
	/**
	 * This literal text, after trimming, counts as empty in isEmpty.
	 */
	public static final CharSequence NULL = "null";
	
	/** Business layer to determine whether the error news tags */
	public static final String SERVICE_FLAG = "serviceflag";

	/** Commercial layer error message tag */
	public static final String SERVICE_MESSAGE = "servicemessage";
	
	/** Profile path */
	public static final String CONFIG_PATH = "/config/param.properties";
	
	/** Mapping file path tag */
	public static final String MAPPING_FILE_PATH = "mappingFilePath";
	
	/**
	 * 判断对象是否为空
	 * @param obj
	 * @return
	 */
	public static boolean isEmpty(Object obj){
		
		// null, a blank String and the text "null" are empty. For example, " null " gives true.
		// Any other non-null object is never empty.
		boolean bool = true;

		//Object instanceof String string type 
		if(obj!=null&& obj instanceof String){
			
			String objStr = obj.toString();
			
			if(!objStr.trim().equals(Common.NULL)&&!objStr.trim().equals("")){
				
				bool = false;
			}
		}else if(obj != null){
			
			bool = false;
		}
		
		return bool;
	}
	
	
	/**
	 * 判断对象是否为字符串类型
	 * @param obj
	 * @return
	 */
	public static boolean isString(Object obj){
		
		//obj instanceof String Determine if the node value data type
		if(obj instanceof String){
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * 判断某类型是否为字符串类型
	 * @param className
	 * @return
	 */
	public static boolean isStringClass(String className){
		if(className.equals("java.lang.String")){
			return true;
		}
		
		return false;
	}
	
	/**
	 * 判断对象是否为基本数据类型
	 * @param obj
	 * @return
	 */
	public static boolean isBaseDataType(Object obj){
		
		if(obj instanceof BigDecimal){
			
			return true;
		}
		else if(obj instanceof Byte){

			return true;
		}
		else if(obj instanceof Short){

			return true;
		}
		else if(obj instanceof Integer){

			return true;
		}
		else if(obj instanceof Long){

			return true;
		}
		else if(obj instanceof Float){

			return true;
		}
		else if(obj instanceof Double){

			return true;
		}
		else if(obj instanceof Character){

			return true;
		}
		
		return false;
	}
	
	/**
	 * 判断某类型是否为基本数据类型
	 * @param className
	 * @return
	 */
	public static boolean isBaseDataTypeClass(String className){
		
		if(className.equals("java.math.BigDecimal")){
			
			return true;
		}
		else if(className.equals("java.lang.Byte")){

			return true;
		}
		else if(className.equals("java.lang.Short")){

			return true;
		}
		else if(className.equals("java.lang.Integer")){
			
			return true;
		}
		else if(className.equals("java.lang.Long")){

			return true;
		}
		else if(className.equals("java.lang.Float")){

			return true;
		}
		else if(className.equals("java.lang.Double")){

			return true;
		}
		else if(className.equals("java.lang.Character")){

			return true;
		}
		
		return false;
	}

	/**
	 * 判断某类型是否为集合类型
	 * @param className
	 * @return
	 */
	public static boolean isListClass(String className){
		// The second branch matches substrings, so "java.util.List<java.lang.String>" also counts
		// as a list.
		if(className.equals("java.util.ArrayList")||className.equals("java.util.List")){
			
			//The ArrayList or List type return true
			return true;
		}else if(className.indexOf("java.util.ArrayList")!=-1||className.indexOf("java.util.List")!=-1){

			return true;
		}
		
		return false;
	}
	
	/**
	 * 判断对象是否为集合类型
	 * @param obj
	 * @return
	 */
	public static boolean isListType(Object obj){
		if(obj instanceof ArrayList || obj instanceof List){
			
			//The ArrayList or List type return true
			return true;
		}
		
		return false;
	}

	/**
	 * 判断对象是否为时间类型
	 * @param obj
	 * @return
	 */
	public static boolean isDateTimeType(Object obj){
		
		// java.sql.Date extends java.util.Date, so it is already accepted by the first branch.
		if(obj instanceof Date){
			
			//Type Date return true
			return true;
		}else if(obj instanceof XMLGregorianCalendar){
			
			//Type XMLGregorianCalendar back true
			return true;
		}else if(obj instanceof java.sql.Date){
			
			//Type java.sql.Date back true
			return true;
		}
		
		return false;
	}
	
	/**
	 * 判断某类型是否为时间类型
	 * @param className
	 * @return
	 */
	public static boolean isDateTimeClass(String className){
		if(className.equals("java.util.Date")){
			return true;
		}else if(className.equals("javax.xml.datatype.XMLGregorianCalendar")){
			return true;
		}else if(className.equals("java.sql.Date")){
			return true;
		}
		
		return false;
	}
	
	/**
	 * Time object conversion XMLGregorianCalendar
	 * @param date
	 * @return
	 */
	public static XMLGregorianCalendar convertToXMLGregorianCalendar (Date date) { 
	    GregorianCalendar cal = new GregorianCalendar();
	    cal.setTime(date);
	    XMLGregorianCalendar gc = null;
	    try {
	        // Returns null if no DatatypeFactory can be created.
	        gc = DatatypeFactory.newInstance().newXMLGregorianCalendar(cal);
	    }catch (Exception e) {
	        e.printStackTrace();
	    }
	    return gc; 
	}  
	
	/**
	 * XMLGregorianCalendar object to time
	 * @param cal
	 * @return
	 * @throws Exception 
	 */
	public static Date convertToDate (XMLGregorianCalendar cal) throws Exception {
	    GregorianCalendar ca = cal.toGregorianCalendar();
	    return ca.getTime();
	}  
	
	/**
	 * Date date conversion (yyyy-MM-dd HH:mm:ss) format dates
	 * @param date
	 * @return String
	 */
	public static String dateFormat2DateTime(Date date){
		// SimpleDateFormat is not thread-safe, so each call builds its own instance.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return f.format(date);
	}
	
	/**
	 * Call the class name to get an object class, get reflect
	 * @param obj
	 * @return
	 * @throws Exception
	 */
	public static Class<?> getClassByObject(Object obj)throws Exception{
		
		//Gets the class name of the calling
		String reqClassName = obj.getClass().getName();
		
		//Returns Class instance based on the specified string name target class or interface 
			Class<?> classIn = Class.forName(reqClassName);
			return classIn;
	}
	
	public static String[] sqlToPropertyMap(String sql){
		
		/*
		 * Extract property names:
		 * gets the string between "SELECT" and "FROM", excluding SELECT and FROM,
		 * and splits it by ","
		 */
		
		String propertiesStr = sql.substring(sql.toUpperCase().indexOf("SELECT")+6, sql.toUpperCase().indexOf("FROM")).trim();
		String[] propertiesStrArr = propertiesStr.split(",");
		
		return propertiesStrArr;
	}
	
	/**
	 * 判断是否是信息头
	 * @param value
	 * @return
	 */
	public static boolean isMsgHeader(Object value){
		boolean isFlag = false;
		String name = value.getClass().getName();
		
		// For example, a class named com.x.MsgHeader upper-cases to contain MSGHEADER and returns
		// true.
		if(name.toUpperCase().indexOf(Common.MSG_HEADER) != -1){
			isFlag = true;
		}
		return isFlag;
	}
	
	/**
	 * 把String类型的参数转成时间格式
	 * @param strDate
	 * @return
	 * @throws ParseException
	 */
	public static Date stringToDate(String strDate) throws ParseException{
		
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// parse reads from the start and ignores trailing text. The default lenient mode also
		// rolls over out-of-range fields such as month 13.
		Date date = dateformat.parse(strDate);
		
		return date;
	}
	
	/**
	 * getSqlParams
	 * @param sql
	 * @return
	 */
	public static Set<String> getSqlParam(String sql){
		
		//reverse order puts each param before its prefixes, so that replacing a prefix never cuts into a longer param
		Set<String> set = new TreeSet<String>(Collections.reverseOrder());
		// For example, the statement in main gives {@userName, @loginName, @email, @address}. A
		// name ends at whitespace, ',', ')', ';' or '"'.
		String[] paramsArr = sql.split("@");
		
		//start at index 1, index 0 is the text before the first "@"
		for (int i =1; i <paramsArr.length; i++){
			StringBuffer sbParam = new StringBuffer("@");
			
			for(int j =0; j <paramsArr[i].length(); j++){
				char ch = paramsArr[i].charAt(j);
				
				if(!String.valueOf(ch).trim().equals("") && !String.valueOf(ch).equals(",") && !String.valueOf(ch).equals(")")
						&& !String.valueOf(ch).equals(";") && !String.valueOf(ch).equals("\"")){
					sbParam.append(ch);
				}else{
					break;
				}
			}
			// A bare "@" followed by a terminator is still added, as the single character "@".
			set.add(sbParam.toString());
		}
				
		return set;
	}
	
	public static void main(String[] args) {
		getSqlParam("insert into user_info(login_name,user_name,email,address) values(@loginName,@userName,@email,@address);");
	}
	
	/**
	 * object to Date
	 * @param object
	 * @return
	 * @throws ParseException
	 */
	public static Date objectToDate(Object object) throws ParseException{
		
		Date date = null;
		if(object instanceof Timestamp){
			Timestamp ts =(Timestamp) object;
			Long tsl = ts.getTime();
			date = new Date(tsl);
			// The format and parse round trip drops the milliseconds. For example, 12:00:00.789
			// comes back as 12:00:00.000.
			SimpleDateFormat sdf = new SimpleDateFormat(" yyyy-MM-dd HH:mm:ss");  
			date = sdf.parse(sdf.format(date));
		}else if(object instanceof java.util.Date){
			date = (Date) object;
		}else {
			date = null;
		}
			
		return date;
	}
}
