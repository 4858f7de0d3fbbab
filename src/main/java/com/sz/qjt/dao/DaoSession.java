/*
 * Tables are made on demand instead of in onCreate: every insert or query first creates the named
 * table if missing, with one TEXT column per public non-static String field of the class, found by
 * reflection. insert copies those fields into a new row, and queryArray reads rows back into new
 * instances. One instance is shared, and both public methods are synchronized on it.
 */
package com.sz.qjt.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's own store: a table per bean class, its public String fields as columns.
 */
public class DaoSession extends SQLiteOpenHelper {
	private static DaoSession sInstance;

	private DaoSession(Context context) {
		super(context, "qjt.db", null, 1);
	}

	public static synchronized DaoSession getInstance(Context context) {
		if (sInstance == null) {
			// Holding the application context keeps no screen alive through the shared instance.
			sInstance = new DaoSession(context.getApplicationContext());
		}
		return sInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * getFields returns public fields, inherited ones included, so those are stored too; fields of
	 * other types, such as int or boolean, are skipped.
	 */
	private static List<Field> columns(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : clazz.getFields()) {
			if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers())) {
				fields.add(field);
			}
		}
		return fields;
	}

	private SQLiteDatabase open(String table, Class<?> clazz) {
		SQLiteDatabase db = getWritableDatabase();
		// The table is created only when missing, so its columns are those of the class at the
		// first call for that table.
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : columns(clazz)) {
			sql.append(", ").append(field.getName()).append(" TEXT");
		}
		db.execSQL(sql.append(")").toString());
		return db;
	}

	public synchronized <T> void insert(String table, Class<T> clazz, T obj) {
		try {
			ContentValues values = new ContentValues();
			for (Field field : columns(clazz)) {
				values.put(field.getName(), (String) field.get(obj));
			}
			open(table, clazz).insert(table, null, values);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The rows that match the where text, as a List of the class.
	 */
	public synchronized <T> Object queryArray(String table, Class<T> clazz, String where) {
		List<T> list = new ArrayList<T>();
		// Rows come back ordered by _id, which is insertion order; where is used as raw SQL with
		// no bound arguments.
		Cursor cursor = open(table, clazz).query(table, null, where, null, null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				// newInstance needs a public no-argument constructor; any exception stops reading,
				// and the rows read so far are returned.
				T obj = clazz.newInstance();
				for (Field field : columns(clazz)) {
					field.set(obj, cursor.getString(cursor.getColumnIndex(field.getName())));
				}
				list.add(obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return list;
	}
}
