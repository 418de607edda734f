/*
 * Maps plain objects onto one SQLite file through reflection. Every public method first calls
 * table(), which opens the shared connection through open() and creates the entity's table on
 * demand. Fields then become ContentValues through toValues, and rows become new objects through
 * fromCursor. Column names are field names, values are bound as "?" arguments, and booleans are
 * kept as 1 and 0 both when writing and when reading. Every public method locks on the instance,
 * so two calls never use the one db handle at the same time.
 */
package com.hb.hongbao100.library.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作对象: keeps objects in an SQLite file, one table per class (named after the class),
 * one column per declared field of a simple type (numbers, boolean, String). A field named "id"
 * is the primary key. Values always go to SQLite as parameters.
 */
public class DatabaseManager {

    private static final String ID = "id";

    private final String path;
    /**
     * Shared handle, opened lazily by open() and reused across calls until it is found closed.
     */
    private SQLiteDatabase db;

    public DatabaseManager(String path) {
        this.path = path;
    }

    /**
     * Opens the file at path, first creating missing parent folders, because the database file
     * cannot be created in a folder that does not exist. A handle that was closed is replaced by a
     * fresh one.
     */
    private synchronized SQLiteDatabase open() {
        if (db == null || !db.isOpen()) {
            File file = new File(path);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            db = SQLiteDatabase.openOrCreateDatabase(file, null);
        }
        return db;
    }

    /**
     * Inserts with CONFLICT_REPLACE, so a row whose id already exists is replaced by the new
     * values, which makes this an upsert. A class without an id field has no primary key, so every
     * save adds a row.
     */
    public synchronized <T> void save(T entity) {
        SQLiteDatabase database = table(entity.getClass());
        database.insertWithOnConflict(tableName(entity.getClass()), null, toValues(entity),
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Matches the row by the entity's current id. The SET list holds every column, id included,
     * and a missing row means nothing changes.
     */
    public synchronized <T> void update(T entity) {
        SQLiteDatabase database = table(entity.getClass());
        database.update(tableName(entity.getClass()), toValues(entity), quote(ID) + "=?",
                new String[]{idOf(entity)});
    }

    /**
     * Removes the row with the entity's id. idOf throws IllegalArgumentException when the class
     * declares no id field.
     */
    public synchronized <T> void delete(T entity) {
        SQLiteDatabase database = table(entity.getClass());
        database.delete(tableName(entity.getClass()), quote(ID) + "=?", new String[]{idOf(entity)});
    }

    /**
     * The id is bound as text, and SQLite applies the column's numeric affinity before comparing,
     * so "5" finds the row whose id is 5. Returns null when no row matches.
     */
    public synchronized <T, ID> T queryById(Class<T> clazz, ID id) {
        List<T> list = query(clazz, quote(ID) + "=?", new String[]{String.valueOf(id)});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * key is quoted as a column name, and value goes through toArg, so true and false match the
     * stored 1 and 0.
     */
    public synchronized <T> List<T> queryWhere(Class<T> clazz, String key, Object value) {
        return query(clazz, quote(key) + "=?", new String[]{toArg(value)});
    }

    public synchronized <T> List<T> queryAll(Class<T> clazz) {
        return query(clazz, null, null);
    }

    /**
     * Empties every table of this database.
     */
    public synchronized void clearAll() {
        // Uses open() rather than table(), since no entity class is involved and no table needs
        // creating.
        SQLiteDatabase database = open();
        List<String> tables = new ArrayList<String>();
        // Lists the tables, leaving out Android's own metadata table; SQLite's internal tables
        // with the sqlite_ prefix are dropped in the loop below.
        Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type=? AND name NOT LIKE ?",
                new String[]{"table", "android_%"});
        try {
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                if (!name.startsWith("sqlite_")) {
                    tables.add(name);
                }
            }
        } finally {
            cursor.close();
        }
        // Names are collected and the cursor is closed before deleting, so no query is open while
        // rows are removed. A null where clause empties each table but keeps its schema.
        for (String name : tables) {
            database.delete(quote(name), null, null);
        }
    }

    private <T> List<T> query(Class<T> clazz, String selection, String[] args) {
        // table() creates the table first, so querying a class that was never saved yields an
        // empty list instead of an error.
        SQLiteDatabase database = table(clazz);
        List<T> result = new ArrayList<T>();
        // Null columns select every column. A null selection, as from queryAll, returns all rows
        // in no promised order.
        Cursor cursor = database.query(tableName(clazz), null, selection, args, null, null, null);
        try {
            while (cursor.moveToNext()) {
                result.add(fromCursor(clazz, cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Opens the database and creates the class's table if it is not there yet.
     */
    private SQLiteDatabase table(Class<?> clazz) {
        SQLiteDatabase database = open();
        // Runs on every access, and IF NOT EXISTS makes it a no-op once the table exists, so a
        // field added to the class later gets no column here.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(quote(tableName(clazz))).append(" (");
        List<Field> fields = fields(clazz);
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            // Column order follows getDeclaredFields, whose order Java does not specify;
            // fromCursor reads by column name, so the order does not matter.
            sql.append(quote(field.getName())).append(' ').append(columnType(field.getType()));
            if (ID.equals(field.getName())) {
                sql.append(" PRIMARY KEY");
            }
        }
        sql.append(')');
        database.execSQL(sql.toString());
        return database;
    }

    private static String tableName(Class<?> clazz) {
        // Uses the simple name, so classes with the same name in different packages share one
        // table.
        return clazz.getSimpleName();
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    /**
     * Takes only fields declared by the class itself, not inherited ones. Static, transient,
     * compiler-made and unsupported-type fields, for example char or any object other than String
     * and the boxed numbers, are skipped.
     */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<Field>();
        for (Field field : clazz.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                    || columnType(field.getType()) == null) {
                continue;
            }
            // Lets toValues and fromCursor read and write private fields.
            field.setAccessible(true);
            list.add(field);
        }
        return list;
    }

    /**
     * Returns the SQLite type for a Java field type, or null for a type with no column; fields()
     * uses the null to skip the field.
     */
    private static String columnType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        return null;
    }

    /**
     * Looks up "id" directly by name, independent of the fields() filter, and passes its value
     * through toArg like every other argument.
     */
    private static String idOf(Object entity) {
        try {
            Field field = entity.getClass().getDeclaredField(ID);
            field.setAccessible(true);
            return toArg(field.get(entity));
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException(entity.getClass().getName() + " has no id field", e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Booleans become "1" or "0" to match how toValues stores them; every other value uses
     * String.valueOf.
     */
    private static String toArg(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        return String.valueOf(value);
    }

    /**
     * Builds one entry per column. A null field writes SQL NULL, which fromCursor later skips, so
     * the field keeps its default.
     */
    private static ContentValues toValues(Object entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(entity.getClass())) {
                String name = field.getName();
                Object value = field.get(entity);
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof String) {
                    values.put(name, (String) value);
                } else if (value instanceof Boolean) {
                    values.put(name, ((Boolean) value) ? 1 : 0);
                } else if (value instanceof Float || value instanceof Double) {
                    // Float and Double are widened to double. Every other number (byte, short,
                    // int, long and their boxes) is stored as a long, so a short 7 becomes 7L.
                    values.put(name, ((Number) value).doubleValue());
                } else {
                    values.put(name, ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static <T> T fromCursor(Class<T> clazz, Cursor cursor) {
        try {
            // Needs a no-argument constructor of any visibility; without one, the
            // NoSuchMethodException is wrapped below.
            java.lang.reflect.Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            T entity = constructor.newInstance();
            for (Field field : fields(clazz)) {
                int index = cursor.getColumnIndex(field.getName());
                // A missing column or SQL NULL leaves the field as the constructor set it.
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == String.class) {
                    field.set(entity, cursor.getString(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(entity, cursor.getLong(index) != 0);
                } else if (type == float.class || type == Float.class) {
                    field.set(entity, cursor.getFloat(index));
                } else if (type == double.class || type == Double.class) {
                    field.set(entity, cursor.getDouble(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(entity, cursor.getLong(index));
                } else if (type == int.class || type == Integer.class) {
                    field.set(entity, cursor.getInt(index));
                } else if (type == short.class || type == Short.class) {
                    field.set(entity, cursor.getShort(index));
                } else {
                    // Only byte types reach this branch, as fields() admits nothing else. The int
                    // is narrowed, so a stored 300 becomes 44.
                    field.set(entity, (byte) cursor.getInt(index));
                }
            }
            return entity;
        } catch (Exception e) {
            // Any reflection or cursor failure comes out as an IllegalStateException naming the
            // class.
            throw new IllegalStateException("cannot read " + clazz.getName(), e);
        }
    }
}
