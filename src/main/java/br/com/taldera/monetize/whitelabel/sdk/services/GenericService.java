package br.com.taldera.monetize.whitelabel.sdk.services;

import android.content.Context;

import br.com.taldera.monetize.whitelabel.sdk.dao.GenericDAO;

import java.util.List;

/**
 * Base of the services kept in SQLite: a thin delegate over the entity's DAO. The context is set
 * once by SdkApplication and is read statically, as subclasses build their DAO in their
 * constructor's super call. Every DAO works on SdkApplication's one database handle, so a
 * transaction begun through any service covers the others too.
 */
public abstract class GenericService<E> {

    private static Context context;

    private final GenericDAO<E> dao;

    protected GenericService(GenericDAO<E> dao) {
        this.dao = dao;
    }

    public static void setContext(Context context) {
        GenericService.context = context;
    }

    protected static Context getContext() {
        return context;
    }

    protected GenericDAO<E> getDao() {
        return dao;
    }

    public List<E> findAll() {
        return dao.findAll();
    }

    public void saveOrUpdate(E e) {
        dao.saveOrUpdate(e);
    }

    public boolean remove(String selection, String[] selectionArgs) {
        return dao.remove(selection, selectionArgs);
    }

    public boolean removeAll() {
        return dao.removeAll();
    }

    public void beginTransaction() {
        dao.beginTransaction();
    }

    /**
     * Marks the transaction successful; endTransaction commits it.
     */
    public void commitTransaction() {
        dao.commitTransaction();
    }

    public void endTransaction() {
        dao.endTransaction();
    }
}
