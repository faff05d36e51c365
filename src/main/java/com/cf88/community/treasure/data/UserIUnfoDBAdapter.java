/*
 * Keeps per-video playback records in a local SQLite table, videorecord, storing video_id,
 * video_name, leave_time and seek_time. The constructor only builds the SQLiteOpenHelper. open()
 * must run before any insert, delete, query or update, because those methods use the db field it
 * sets, and close() closes the helper's database. Every lookup, update and delete matches rows by
 * video_id, not by the _id primary key.
 */
package com.cf88.community.treasure.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cf88.community.treasure.util.Logger;

public class UserIUnfoDBAdapter {

	public static final String KEY_VIDEO_ID = "video_id";
	public static final String KEY_VIDEO_NAME = "video_name";
	public static final String KEY_LEAVE_TIME = "leave_time";
	public static final String KEY_SEEK_TIME = "seek_time";

	public static final String KEY_ROWID = "_id";

	private static final String TAG = "VideoDatabaseHelper";

	private static final String DATABASE_NAME = "homed";
	private static final String DATABASE_TABLE = "videorecord";
	private static final int DATABASE_VERSION = 1;

	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	private final Context context;

	/**
	 * A change to DATABASE_VERSION triggers onUpgrade, which drops videorecord and recreates it,
	 * so all stored rows are lost.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// DATABASE_CREATE is declared at the bottom of the class, but static initialisation
			// sets it before any helper instance can exist.
			db.execSQL(DATABASE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Logger.e_m(TAG + "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS videorecord");
			onCreate(db);
		}
	}

	public UserIUnfoDBAdapter(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	public UserIUnfoDBAdapter open() throws SQLException {
		// On first use, getWritableDatabase creates the table through onCreate. The db field stays
		// null until this runs.
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		DBHelper.close();
	}

	public long insertTitle(String vedioId, String vedioName, String leaveTime, int seekTime) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_VIDEO_ID, vedioId);
		initialValues.put(KEY_VIDEO_NAME, vedioName);
		initialValues.put(KEY_LEAVE_TIME, leaveTime);
		initialValues.put(KEY_SEEK_TIME, seekTime);
		// Returns the new row id, or -1 if the insert fails. video_id is not unique, so inserting
		// the same id twice stores two rows.
		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	public boolean deleteTitle(String vedioId) {

		// Removes every row with that video_id and returns true only when at least one row
		// matched.
		return db.delete(DATABASE_TABLE, KEY_VIDEO_ID + "=?", new String[] { vedioId }) > 0;
	}

	public Cursor getAllTitles() {
		return db.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_VIDEO_ID, KEY_VIDEO_NAME, KEY_LEAVE_TIME, KEY_SEEK_TIME }, null, null, null, null, null);
	}

	public Cursor getTitle(String vedioId) throws SQLException {
		// Asks for distinct rows, but _id differs per row, so duplicate video_ids still come back
		// separately. With no match, moveToFirst returns false and the cursor is empty, so check
		// getCount before reading.
		Cursor mCursor = db.query(true, DATABASE_TABLE, new String[] { KEY_ROWID, KEY_VIDEO_ID, KEY_VIDEO_NAME, KEY_LEAVE_TIME, KEY_SEEK_TIME }, KEY_VIDEO_ID + "=?", new String[] { vedioId }, null, null, null, null);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}

		return mCursor;
	}

	public boolean updateTitle(String vedioId, String vedioName, String leaveTime, int seekTime) {
		ContentValues args = new ContentValues();
		args.put(KEY_VIDEO_ID, vedioId);
		args.put(KEY_VIDEO_NAME, vedioName);
		args.put(KEY_LEAVE_TIME, leaveTime);
		args.put(KEY_SEEK_TIME, seekTime);
		// Rewrites every row with that video_id, and returns false when none matched; it never
		// inserts a missing row.
		return db.update(DATABASE_TABLE, args, KEY_VIDEO_ID + "=?", new String[] { vedioId }) > 0;
	}

	/**
	 * video_id is not null, so inserting with a null vedioId fails and insertTitle returns -1.
	 */
	private static final String DATABASE_CREATE = "create table videorecord (_id integer primary key autoincrement, " + "video_id text not null, video_name text, " + "leave_time text, seek_time int);";
}
