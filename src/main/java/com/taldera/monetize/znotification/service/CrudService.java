package com.taldera.monetize.znotification.service;

import android.content.Context;

import com.taldera.monetize.znotification.dao.BaseDAO;
import com.taldera.monetize.znotification.model.DataResult;
import com.taldera.monetize.znotification.model.Entity;

/**
 * Create, read, update and delete of one record type through its DAO.
 */
public abstract class CrudService<T extends Entity> {

	private final BaseDAO<T> dao;

	public CrudService(BaseDAO<T> dao) {
		this.dao = dao;
	}

	public DataResult<T> create(T entity) {
		return dao.create(entity);
	}

	public DataResult<T> update(T entity) {
		return dao.update(entity);
	}

	/**
	 * Overwrites the stored record of the same id when there is one; otherwise adds it.
	 */
	public DataResult<T> createOrUpdate(T entity) {
		return dao.createOrUpdate(entity);
	}

	public DataResult<T> delete(T entity) {
		return dao.delete(entity);
	}

	public DataResult<T> deleteAll() {
		return dao.deleteAll();
	}

	public DataResult<T> retrieveAll() {
		return dao.retrieveAll();
	}

	protected BaseDAO<T> getDAO() {
		return dao;
	}

	protected Context getContext() {
		return dao.getContext();
	}
}
