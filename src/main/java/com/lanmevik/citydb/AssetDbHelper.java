/*
 * Copies a database file bundled in the app's assets into files/database/ and opens it through
 * xUtils DbUtils. The constructor runs initPaths, the copy, the open and the version check in that
 * order. The base class never assigns context, so a subclass must override initPaths to set
 * context, dbName and dbVersion. That override runs inside this constructor, before the subclass's
 * own field initializers.
 */
package com.lanmevik.citydb;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;

import com.lanmevik.utils.Logger;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetDbHelper {
	protected String dbDir;
	protected Context context;
	protected String dbName = "";
	protected String dbVersion = "";
	protected DbUtils db;

	/**
	 * The order matters: the path must exist before copying, and the database must be open before
	 * checkVersion can query it.
	 */
	public AssetDbHelper() {
		initPaths();
		copyDatabaseFromAssets();
		openDatabase();
		checkVersion();
	}

	/**
	 * On a mismatch, or when the version row cannot be read, the database is dropped and closed,
	 * the file deleted, and a fresh copy taken from assets. So changing dbVersion replaces an older
	 * copy on disk.
	 */
	private void checkVersion() {
		String version = queryString("select value from TableMain where keyID = 'version'");
		Logger.verbose("数据库版本:" + version + "    " + dbVersion);
		if (!dbVersion.equals(version)) {
			try {
				db.dropDb();
			} catch (DbException e) {
				e.printStackTrace();
			}
			// Closing and deleting the file is needed because copyDatabaseFromAssets skips any
			// file that already exists.
			db.close();
			File file;
			String filename = dbDir + dbName;
			file = new File(filename);
			if (file.exists())
				file.delete();
			copyDatabaseFromAssets();
			openDatabase();
		}
	}

	protected void initPaths() {
		// Needs context to be set already, or this throws NullPointerException.
		dbDir = context.getFilesDir().getPath() + "/database/";
	}

	/**
	 * Returns 0 both when no row matches and when the query throws.
	 */
	protected int queryInt(String sql) {
		int result = 0;
		try {
			Cursor cursor = db.execQuery(sql);
			if (cursor.moveToFirst())
				result = cursor.getInt(0);
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns null both when no row matches and when the query throws.
	 */
	protected String queryString(String sql) {
		String result = null;
		try {
			Cursor cursor = db.execQuery(sql);
			if (cursor.moveToFirst())
				result = cursor.getString(0);
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	protected void copyDatabaseFromAssets() {
		String filename = dbDir + dbName;
		File file = new File(filename);
		// An existing file is never overwritten; it is replaced only after checkVersion deletes
		// it.
		if (file.exists())
			return;

		new File(dbDir).mkdir();

		AssetManager assets = context.getAssets();
		InputStream is = null;
		try {
			is = assets.open(dbName);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		OutputStream fileout = null;

		try {
			fileout = new FileOutputStream(filename);
			byte[] block = new byte[2048];
			int len;
			// Copies in 2048-byte blocks until read returns no more data; a 5000-byte asset is
			// written as 2048, 2048 and 904 bytes.
			while ((len = is.read(block)) > 0)
				fileout.write(block, 0, len);
			fileout.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fileout != null)
					fileout.close();
			} catch (IOException e) {
			}
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
			}
		}
	}

	protected void openDatabase() {
		// The schema version passed is fixed at 1 and onUpgrade only logs, so content updates rely
		// on checkVersion instead.
		db = DbUtils.create(context, dbDir, dbName, 1, upgradeListener);
	}

	DbUtils.DbUpgradeListener upgradeListener = new DbUtils.DbUpgradeListener() {

		@Override
		public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
			Logger.verbose("DbUpgradeListener");
		}
	};
}
