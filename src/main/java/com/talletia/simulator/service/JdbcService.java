package com.talletia.simulator.service;

import com.talletia.simulator.vo.MapingFileDataVo;

import java.util.List;

/**
 * Each operation runs a complete SQL string. vo carries the mapping data of the node being
 * handled.
 */
public interface JdbcService {
	
	/**
	 * 新增数据
	 * @param sql
	 * @return
	 * @throws Exception
	 */
	public boolean create(String sql)throws Exception;
	
	/**
	 * 查询数据
	 * @param sql
	 * @param vo
	 * @return
	 * @throws Exception
	 */
	public List<Object> read(String sql, MapingFileDataVo vo)throws Exception;
	
	/**
	 * 修改数据
	 * @param sql
	 * @param vo
	 * @return
	 * @throws Exception
	 */
	public boolean update(String sql, MapingFileDataVo vo)throws Exception;
	
	/**
	 * 删除数据
	 * @param sql
	 * @param vo
	 * @return
	 * @throws Exception
	 */
	public boolean delete(String sql, MapingFileDataVo vo)throws Exception;
}
