package com.talletia.simulator.vo;

/**
 * One node of a service's mapping file
 *
 */
public class MapingFileDataVo {

	/** The element name of the node */
	private String nodeType;

	/** The name attribute of the parent node */
	private String parentName;

	private String name;

	private String sql;

	/** The sql with the request's values put in */
	private String operationSql;

	private String level;

	private String keyProperty;

	private String foreignKeyProperty;

	private String isLeaf;

	/** The parent id of the last row read with this node */
	private Long parentId;

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public String getOperationSql() {
		return operationSql;
	}

	public void setOperationSql(String operationSql) {
		this.operationSql = operationSql;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getKeyProperty() {
		return keyProperty;
	}

	public void setKeyProperty(String keyProperty) {
		this.keyProperty = keyProperty;
	}

	public String getForeignKeyProperty() {
		return foreignKeyProperty;
	}

	public void setForeignKeyProperty(String foreignKeyProperty) {
		this.foreignKeyProperty = foreignKeyProperty;
	}

	public String getIsLeaf() {
		return isLeaf;
	}

	public void setIsLeaf(String isLeaf) {
		this.isLeaf = isLeaf;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}
}
