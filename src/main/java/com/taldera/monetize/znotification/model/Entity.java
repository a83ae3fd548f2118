package com.taldera.monetize.znotification.model;

/**
 * A record the library stores: its id is the row id that the DAO gives it.
 */
public abstract class Entity {

	private Integer id;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
}
