/*
 * Reads and writes rows of the category table through the connection held by DatabaseHelper. That
 * connection must have been opened first, because getDatabase() stays null until open() succeeds.
 * getCategories maps every row to a Category2 sorted by name, insertCategory adds one row,
 * clearCategories empties the table and updateSelection changes the selected flag of rows matched
 * by name. Each write runs in its own transaction, which is rolled back rather than committed when
 * an SQLException is caught.
 */
package de.evtetra.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import de.evtetra.model.Category2;

import java.util.ArrayList;

public class CategoryDao {

	private DatabaseHelper helper;

	public CategoryDao(DatabaseHelper helper) {
		this.helper = helper;
	}

	public ArrayList<Category2> getCategories() {
		ArrayList<Category2> categories = new ArrayList<Category2>();

		// Columns are read by position below, so this relies on the column order in
		// DatabaseHelper.onCreate: id, name, description, parentId, imageUrl, selected. Sorting by
		// name gives alphabetical order, and an empty table yields an empty list.
		Cursor cursor = helper.getDatabase().query(DatabaseHelper.CATEGORY_TABLE, null, null, null, null, null, "name");
		try {
			if (cursor.getCount() > 0) {
				// Zu Beginn
				cursor.moveToFirst();
				// solange danach noch einer kommt
				while (!cursor.isAfterLast()) {
					Category2 category = new Category2();
					category.setCategoryId(cursor.getInt(0));
					category.setName(cursor.getString(1));
					category.setDescription(cursor.getString(2));
					category.setParentId(cursor.getInt(3));
					category.setImageUrl(cursor.getString(4));
					// Only a stored 1 counts as selected; insertCategory writes the boolean as 1
					// or 0.
					category.setSelected(cursor.getInt(5) == 1);
					categories.add(category);
					cursor.moveToNext();
				}
			}
		} finally {
			cursor.close();
		}

		return categories;
	}

	/**
	 * Neue Kategorie in die Locale DB einfuegen
	 * 
	 * @param category
	 *            Category Item
	 */
	public void insertCategory(Category2 category) {
		ContentValues values = new ContentValues();
		values.put(DatabaseHelper.CATEGORY_ID, category.getCategoryId());
		values.put(DatabaseHelper.CATEGORY_NAME, category.getName());
		values.put(DatabaseHelper.CATEGORY_DESC, category.getDescription());
		values.put(DatabaseHelper.CATEGORY_PARENTID, category.getParentId());
		values.put(DatabaseHelper.CATEGORY_IMAGEURL, category.getImageUrl());
		values.put(DatabaseHelper.CATEGORY_SELECTED, category.isSelected());
		try {
			helper.getDatabase().beginTransaction();
			// No existing-row check is made, so inserting the same category twice leaves two rows.
			// On failure the exception is printed and swallowed, setTransactionSuccessful is
			// skipped and endTransaction rolls the insert back.
			helper.getDatabase().insertOrThrow(DatabaseHelper.CATEGORY_TABLE, null, values);
			helper.getDatabase().setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (helper != null && helper.getDatabase() != null) {
				helper.getDatabase().endTransaction();
			}
		}
	}

	/**
	 * 
	 * Alle lokalen Kategoriedaten loeschen
	 */
	public void clearCategories() {
		try {
			// When the database has not been opened, nothing is deleted and no error is raised.
			if (helper.getDatabase() != null) {
				helper.getDatabase().beginTransaction();
				helper.getDatabase().delete(DatabaseHelper.CATEGORY_TABLE, null, null);
				helper.getDatabase().setTransactionSuccessful();
			}
		} catch (SQLException e) {
			Log.e("CategoryDAO", "Database error when trying to delete categories from database" + e.getMessage());
			e.getStackTrace();
		} finally {
			if (helper != null && helper.getDatabase() != null) {
				helper.getDatabase().endTransaction();
			}
		}
	}

	public void updateSelection(String name, boolean isSelected) {
		ContentValues values = new ContentValues();
		values.put(DatabaseHelper.CATEGORY_SELECTED, isSelected);
		try {
			helper.getDatabase().beginTransaction();
			// Rows are matched on the name column; no match updates nothing.
			helper.getDatabase().update(DatabaseHelper.CATEGORY_TABLE, values, DatabaseHelper.CATEGORY_NAME + "= ? ", new String[] { name });
			helper.getDatabase().setTransactionSuccessful();
		} catch (SQLException e) {
			Log.e("CategoryDAO", "Database error when trying to update category selection " + name + e.getMessage());
		} finally {
			if (helper != null && helper.getDatabase() != null) {
				helper.getDatabase().endTransaction();
			}
		}
	}
}
