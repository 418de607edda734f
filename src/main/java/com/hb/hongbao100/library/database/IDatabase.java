/*
 * Declares a storage contract for entities: writing, removing and querying objects by class, by id
 * or by one column's value, and emptying tables.
 */
package com.hb.hongbao100.library.database;

import java.util.List;

/**
 * 数据库操作接口
 */
public interface IDatabase {

    <T, ID> void save(T entity);

    <T, ID> void update(T t);

    <T, ID> void delete(T t);

    <T, ID> T queryById(Class<T> entityClass, ID id);

    <T, ID> List<T> queryWhere(Class<T> clazz, String key, Object value);

    <T, ID> List<T> queryAll(Class<T> clazz);

    void clearAll();

    void clearTable(String tableName);
}
