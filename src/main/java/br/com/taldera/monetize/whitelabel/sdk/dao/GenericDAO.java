/*
 * Persistence contract for one entity type. It covers transaction control, lookup by id, by all
 * rows or by an SQL selection with placeholder arguments, optional grouping, having, ordering and
 * column lists, plus insert, bulk insert, upsert, delete, merge, row count and removal of every
 * row.
 */
package br.com.taldera.monetize.whitelabel.sdk.dao;

import java.util.List;

public interface GenericDAO<E> {

    void beginTransaction();

    void endTransaction();

    void commitTransaction();

    E find(Long id);

    List<E> findAll();

    List<E> find(String selection, String[] selectionArgs);

    List<E> find(String selection, String[] selectionArgs, String groupBy, String having, String orderBy);

    List<E> find(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy);

    void add(E e);

    void addAll(List<E> list);

    void saveOrUpdate(E e);

    boolean remove(String selection, String[] selectionArgs);

    boolean remove(E e);

    boolean remove(Long id);

    boolean merge(E e);

    boolean merge(E e, String selection, String[] selectionArgs);

    int count();

    boolean removeAll();

}
