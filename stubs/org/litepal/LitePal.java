// Stand-in for the LitePal ORM (org.litepal), not served by any registry: models extending
// LitePalSupport are kept in Android's SQLite, one table per model class named after it, with an
// "id" key and one column per instance field. Values always go to SQLite as parameters.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class LitePal {
    private static Context context;
    private static SQLiteDatabase db;
    private static final Set<String> tables = new HashSet<>();

    private LitePal() {
    }

    /** Call once from the Application; the database "litepal.db" opens on first use. */
    public static void initialize(Context ctx) {
        if (db != null) {
            db.close();
            db = null;
        }
        tables.clear();
        context = ctx.getApplicationContext();
    }

    /** Condition with "?" placeholders, followed by their values. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    /** The model's table, created on first use. */
    public static SQLiteDatabase table(Class<?> model) {
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(Context) was not called");
        }
        if (db == null) {
            // The database name is fixed here, whereas LitePal takes the name, version and mapped
            // classes from the app's litepal.xml and creates the tables when the database is
            // created or upgraded, not one model at a time on first use.
            db = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        String name = model.getSimpleName();
        if (tables.add(name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(model)) {
                Class<?> t = f.getType();
                sql.append(", ").append(f.getName()).append(t == String.class ? " TEXT"
                        : t == double.class || t == Double.class || t == float.class || t == Float.class
                        ? " REAL" : " INTEGER");
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    /** Instance fields of the model that become columns. */
    static List<Field> columns(Class<?> model) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = model; c != null && c != org.litepal.crud.LitePalSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    /** The model's field values as parameters for SQLite. */
    public static ContentValues values(Object model) {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : columns(model.getClass())) {
                Object v = f.get(model);
                if (v == null) {
                    cv.putNull(f.getName());
                } else if (v instanceof Boolean) {
                    cv.put(f.getName(), (Boolean) v ? 1 : 0);
                } else if (v instanceof Number && !(v instanceof Double || v instanceof Float)) {
                    cv.put(f.getName(), ((Number) v).longValue());
                } else if (v instanceof Number) {
                    cv.put(f.getName(), ((Number) v).doubleValue());
                } else {
                    cv.put(f.getName(), v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return cv;
    }

    /** Builds one model from the cursor's current row. */
    static <T> T read(Class<T> model, Cursor c) throws ReflectiveOperationException {
        Constructor<T> ctor = model.getDeclaredConstructor();
        ctor.setAccessible(true);
        T obj = ctor.newInstance();
        ((org.litepal.crud.LitePalSupport) obj).assignId(c.getLong(c.getColumnIndexOrThrow("id")));
        for (Field f : columns(model)) {
            int i = c.getColumnIndexOrThrow(f.getName());
            // Fields of any type other than String, numbers and booleans are left at their default
            // when a row is read back, whereas LitePal also maps java.util.Date and byte[] fields.
            Class<?> t = f.getType();
            if (c.isNull(i)) {
                if (!t.isPrimitive()) {
                    f.set(obj, null);
                }
            } else if (t == String.class) {
                f.set(obj, c.getString(i));
            } else if (t == long.class || t == Long.class) {
                f.set(obj, c.getLong(i));
            } else if (t == int.class || t == Integer.class) {
                f.set(obj, c.getInt(i));
            } else if (t == boolean.class || t == Boolean.class) {
                f.set(obj, c.getInt(i) != 0);
            } else if (t == float.class || t == Float.class) {
                f.set(obj, c.getFloat(i));
            } else if (t == double.class || t == Double.class) {
                f.set(obj, c.getDouble(i));
            }
        }
        return obj;
    }
}
