package com.talletia.simulator.service;

/**
 * 模拟器接口
 *
 */
public interface Simulator {
	
	/**
	 * 导入生效模拟
	 * @param response
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public Object importProcess(Object response, Object request)throws Exception;
	
	/**
	 * 查询命令模拟
	 * @param response
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public Object inquiryProcess(Object response, Object request)throws Exception;
	
	/**
	 * 刷新受影响无线资源模拟
	 * @param response
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public Object updateProcess(Object response, Object request)throws Exception;
	
	/**
	 * 删除无线资源模拟
	 * @param response
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public Object deleteProcess(Object response, Object request)throws Exception;
}
