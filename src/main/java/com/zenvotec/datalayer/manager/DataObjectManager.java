/*
 * Maps objects of one class to table rows by reflection. The constructor collects the instance
 * fields once, and every method walks that same list, so each field name must match a column;
 * otherwise findAll fails at getColumnIndexOrThrow. findAll turns each cursor row into a new
 * instance, and find is a lookup by id built on it. save and delete address rows by the value of
 * the field named "id". The table name is read from the class's simple name on every call, so
 * renaming the class changes the table used.
 */
package com.zenvotec.datalayer.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stores objects of one class in the SQLite table named after it: each instance field is the
 * column of the same name, the long field "id" the row id (0 while not stored). Fields are long,
 * String or Date, a Date kept as its milliseconds.
 */
public class DataObjectManager<T>
{
  private static final String ID = "id";

  private final Class<T> type;
  private final List<Field> fields = new ArrayList<>();
  private Field idField;

  public DataObjectManager(Class<T> type) {
    this.type = type;
    for (Field field : type.getDeclaredFields()) {
      // Static and synthetic fields are not columns; setAccessible lets private fields be read and
      // written later without an access check.
      if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
        field.setAccessible(true);
        fields.add(field);
        if (field.getName().equals(ID)) {
          idField = field;
        }
      }
    }
  }

  public T find(SQLiteDatabase database,
                long id)
  {
    List<T> found = findAll(database, ID + " = ?", new String[]{String.valueOf(id)}, null);
    return found.isEmpty() ? null : found.get(0);
  }

  public List<T> findAll(SQLiteDatabase database,
                         String selection,
                         String[] selectionArgs,
                         String orderBy)
  {
    List<T> objects = new ArrayList<>();
    Cursor cursor = database.query(type.getSimpleName(), null, selection, selectionArgs,
                                   null, null, orderBy);
    try {
      while (cursor.moveToNext()) {
        T object = type.newInstance();
        for (Field field : fields) {
          int column = cursor.getColumnIndexOrThrow(field.getName());
          // A NULL column leaves the field at its default value: null, or 0 for a long.
          if (cursor.isNull(column)) {
            continue;
          }
          if (field.getType() == String.class) {
            field.set(object, cursor.getString(column));
          } else if (field.getType() == Date.class) {
            field.set(object, new Date(cursor.getLong(column)));
          } else {
            // Any field that is neither String nor Date is taken as a long.
            field.setLong(object, cursor.getLong(column));
          }
        }
        objects.add(object);
      }
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    } finally {
      cursor.close();
    }
    return objects;
  }

  /**
   * Inserts an object that has no id yet and gives it the new row's id; updates a stored one.
   */
  public void save(SQLiteDatabase database,
                   T object)
  {
    try {
      ContentValues values = new ContentValues();
      for (Field field : fields) {
        Object value = field.get(object);
        if (value instanceof Date) {
          // Stored as milliseconds, which findAll reads back as new Date(getLong).
          values.put(field.getName(), ((Date) value).getTime());
        } else if (field != idField) {
          // Other values, long fields included, go in as text or NULL. The id is left out, so an
          // insert gets its id from SQLite and an update never rewrites it.
          values.put(field.getName(), value == null ? null : value.toString());
        }
      }
      long id = idField.getLong(object);
      if (id == 0) {
        // insertOrThrow returns the new row id, which is written back so the next save of this
        // object updates that row. It throws SQLException rather than returning -1.
        idField.setLong(object, database.insertOrThrow(type.getSimpleName(), null, values));
      } else {
        // If no row has this id, nothing changes and no error is raised.
        database.update(type.getSimpleName(), values, ID + " = ?",
                        new String[]{String.valueOf(id)});
      }
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }

  public void delete(SQLiteDatabase database,
                     T object)
  {
    try {
      database.delete(type.getSimpleName(), ID + " = ?",
                      new String[]{String.valueOf(idField.getLong(object))});
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }
}
