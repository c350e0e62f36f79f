/*
 * Plain bean for one row: its values keyed by property name, plus an id, a parent id and a leaf
 * flag.
 */
package com.talletia.simulator.vo;

import java.util.Map;

/**
 * One row read for an inquiry
 *
 */
public class CommonDataVo {

	private Long id;

	private Long parentId;

	private boolean isLeaf;

	/** The row's values by property name */
	private Map<String, Object> obj;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getParentId() {
		return parentId;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}

	/**
	 * Because this getter is named getIsLeaf, JavaBeans introspection sees the property as isLeaf.
	 */
	public boolean getIsLeaf() {
		return isLeaf;
	}

	public void setIsLeaf(boolean isLeaf) {
		this.isLeaf = isLeaf;
	}

	public Map<String, Object> getObj() {
		return obj;
	}

	/**
	 * Keeps the caller's map itself, so later changes to it show here.
	 */
	public void setObj(Map<String, Object> obj) {
		this.obj = obj;
	}
}
