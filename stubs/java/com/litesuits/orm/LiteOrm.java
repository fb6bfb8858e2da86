// Stand-in for LiteOrm: stores beans in an Android SQLite database, one table per class
// (named by its simple name), an autoincrement id plus one column per instance field.
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class LiteOrm {
    private final SQLiteDatabase db;

    private LiteOrm(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * This opens a plain database with no relation mapping, unlike LiteOrm's cascade instance,
     * which also saves and loads the objects a bean maps to.
     */
    public static LiteOrm newCascadeInstance(Context context, String dbName) {
        return new LiteOrm(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    public void setDebugged(boolean debugged) {
        // no SQL logging in the stand-in
    }

    public long insert(Object o) {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : fields(o.getClass())) {
                // numbers go in as text; the column's INTEGER/REAL affinity stores them as numbers
                Object v = f.get(o);
                if (v == null) cv.putNull(f.getName());
                else cv.put(f.getName(), v instanceof Boolean ? ((Boolean) v ? "1" : "0") : v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        // The new row id is only returned and is never written into a field of the bean, unlike
        // LiteOrm, which sets the bean's primary-key field after an insert.
        return db.insert(table(o.getClass()), null, cv);
    }

    public <T> ArrayList<T> query(Class<T> cls) {
        ArrayList<T> out = new ArrayList<>();
        Cursor c = db.query(table(cls), null, null, null, null, null, "_id");
        try {
            List<Field> fs = fields(cls);
            while (c.moveToNext()) {
                T o = cls.getDeclaredConstructor().newInstance();
                for (Field f : fs) {
                    int i = c.getColumnIndex(f.getName());
                    if (i < 0 || c.isNull(i)) continue;
                    Class<?> t = f.getType();
                    if (t == String.class) f.set(o, c.getString(i));
                    else if (t == int.class || t == Integer.class) f.set(o, c.getInt(i));
                    else if (t == long.class || t == Long.class) f.set(o, c.getLong(i));
                    else if (t == double.class || t == Double.class) f.set(o, c.getDouble(i));
                    else if (t == float.class || t == Float.class) f.set(o, c.getFloat(i));
                    else if (t == boolean.class || t == Boolean.class) f.set(o, c.getInt(i) != 0);
                }
                out.add(o);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            c.close();
        }
        return out;
    }

    // Creates the class's table if missing and returns its name.
    private String table(Class<?> cls) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + cls.getSimpleName()
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : fields(cls)) {
            Class<?> t = f.getType();
            sql.append(", ").append(f.getName()).append(t == String.class ? " TEXT"
                    : t == double.class || t == Double.class || t == float.class || t == Float.class ? " REAL" : " INTEGER");
        }
        db.execSQL(sql.append(")").toString());
        return cls.getSimpleName();
    }

    private static List<Field> fields(Class<?> cls) {
        List<Field> out = new ArrayList<>();
        for (Field f : cls.getDeclaredFields()) {
            int m = f.getModifiers();
            if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
            f.setAccessible(true);
            out.add(f);
        }
        return out;
    }
}
