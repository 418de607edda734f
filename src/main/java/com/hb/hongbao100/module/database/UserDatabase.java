/*
 * Stores and queries entities in a database file by handing each call to a DatabaseManager opened
 * on that file's path. Writes skip null entities. Every operation catches any Throwable and prints
 * it, so failures never reach the caller: writes quietly do nothing and queries return null.
 */
package com.hb.hongbao100.module.database;

import android.content.Context;

import com.hb.hongbao100.library.database.DatabaseManager;
import com.hb.hongbao100.library.database.IDatabase;

import java.util.List;

/***
 * 用户数据库
 */
public class UserDatabase implements IDatabase {

    /**
     * A default name only; the constructor uses whatever name it is given and never reads this
     * constant.
     */
    public static final String DATABASE_NAME = "hb_user_db";//数据库名称
    private String databasePath;//数据库路径
    private DatabaseManager database;//数据库操作对象

    public UserDatabase(Context context, String databaseName) {
        // getDatabasePath resolves the name inside the app's private databases directory, so two
        // instances built with the same name share one file.
        this.databasePath = context.getDatabasePath(databaseName).getAbsolutePath();
        this.database = new DatabaseManager(databasePath);
    }

    @Override
    public <T, ID> void save(T entity) {
        try {
            if (entity != null) {
                if (database != null) {
                    database.save(entity);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public <T, ID> void update(T t) {
        try {
            if (t != null) {
                if (database != null) {
                    database.update(t);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public <T, ID> void delete(T t) {
        try {
            if (t != null) {
                if (database != null) {
                    database.delete(t);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public <T, ID> T queryById(Class<T> entityClass, ID id) {
        try {
            if (database != null) {
                // Null comes back both when nothing matches and when the lookup fails, so callers
                // can't tell the two apart.
                return database.queryById(entityClass, id);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    @Override
    public <T, ID> List<T> queryWhere(Class<T> clazz, String key, Object value) {
        try {
            if (database != null) {
                return database.queryWhere(clazz, key, value);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // Null rather than an empty list when the query fails, so callers must check before
        // iterating.
        return null;
    }

    @Override
    public <T, ID> List<T> queryAll(Class<T> clazz) {
        try {
            if (database != null) {
                return database.queryAll(clazz);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    @Override
    public void clearAll() {
        try {
            if (database != null) {
                database.clearAll();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void clearTable(String tableName) {

    }
}
