/*
 * Runs the simulator's SQL for create, read, update and delete, taking one connection from
 * JdbcUtils per call and releasing it before returning. Read turns each result row into a
 * CommonDataVo whose obj map holds the selected columns, with id, parent id and leaf flag taken
 * from the MapingFileDataVo mapping; update and delete ignore their vo and only execute the
 * statement.
 */
package com.talletia.simulator.service.impl;

import com.talletia.jdbc.utils.JdbcUtils;
import com.talletia.simulator.service.JdbcService;
import com.talletia.simulator.util.Common;
import com.talletia.simulator.vo.CommonDataVo;
import com.talletia.simulator.vo.MapingFileDataVo;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JdbcServiceImpl implements JdbcService {	

	@Override
	public boolean create(String sql) throws SQLException {

		Connection conn = JdbcUtils.getConnection();
		Statement state = conn.createStatement();
		// execute returns true only when the first result is a ResultSet, so an INSERT yields
		// false even when it succeeds.
		boolean bool = state.execute(sql);
		JdbcUtils.release(conn);
		return bool;
	}

	@Override
	public boolean delete(String sql, MapingFileDataVo vo) throws SQLException {

		Connection conn = JdbcUtils.getConnection();
		Statement state = conn.createStatement();
		boolean bool = state.execute(sql);
		JdbcUtils.release(conn);
		return bool;
	}

	@Override
	public List<Object> read(String sql, MapingFileDataVo vo) throws Exception {
		
		// Column names come from the text between SELECT and FROM split on commas, so "SELECT
		// user_id,user_name FROM t" gives user_id and user_name.
		String[] perprotiesArr = Common.sqlToPropertyMap(sql);
		List<Object> list = new ArrayList<Object>();
		Connection conn = JdbcUtils.getConnection();
		Statement state = conn.createStatement();
		ResultSet rs = state.executeQuery(sql);

		// Use the selected column names as property names to read the data

		while (rs.next()) {
			
			CommonDataVo cdv = new CommonDataVo();			
			Map<String, Object> dataMap = new HashMap<String, Object>();
			
			for (int i = 0; i < perprotiesArr.length; i++) {
				
				Object obj = rs.getObject(perprotiesArr[i]);
				
				// Deal with "_"
				String propertyName = perprotiesArr[i].replace("_", "").toLowerCase();
				// Keys drop underscores and are lowercased, so user_id is stored as userid.
				dataMap.put(propertyName, obj);
			}
			
			//Make sure this line of data a primary key	
			String keyProperty = vo.getKeyProperty();


			// The id is set only when the mapping names a key column and this row's value for it
			// is non-null; otherwise it stays unset.
			if(keyProperty != null){
				
				if(rs.getObject(keyProperty)!=null){
					cdv.setId(Long.valueOf(rs.getObject(keyProperty).toString()));
				}
			}
			
			//Make sure each line who is the father
			String foreignKeyProperty = vo.getForeignKeyProperty();

			if(foreignKeyProperty != null){
				
				Long parentId = Long.valueOf(rs.getObject(foreignKeyProperty).toString());
				cdv.setParentId(parentId);
				// The vo is shared across rows, so after the loop its parentId holds the last
				// row's value, or 0 when no foreign key is mapped.
				vo.setParentId(parentId);
			}else{
				
				cdv.setParentId(0L);
				vo.setParentId(0L);
			}
			
			//To determine whether this data is a leaf node
			if(vo.getIsLeaf()!=null){
				
				// Any non-null isLeaf on the mapping marks every row as a leaf.
				cdv.setIsLeaf(true);
			}else{
				
				cdv.setIsLeaf(false);
			}
			
			//Build properties object
			cdv.setObj(dataMap);
			list.add(cdv);
		}
		JdbcUtils.release(conn);
		return list;
	}

	@Override
	public boolean update(String sql, MapingFileDataVo vo) throws Exception {
		
		Connection conn = JdbcUtils.getConnection();
		Statement state = conn.createStatement();
		state.executeUpdate(sql);
		JdbcUtils.release(conn);
		// Returns true whatever the affected row count is.
		return true;
	}
}
