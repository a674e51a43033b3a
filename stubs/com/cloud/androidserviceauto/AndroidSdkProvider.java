/*
 * Stand-in for the platform app's content provider (authority
 * com.cloud.androidserviceauto.AndroidSdkProvider). Its query answers one row with the column
 * ip_addr: the application server's address, which the starter sets in ipAddr (the server
 * stand-in on this machine).
 */
package com.cloud.androidserviceauto;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class AndroidSdkProvider extends ContentProvider {

	public static String ipAddr = "";

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] {"ip_addr"});
		cursor.addRow(new Object[] {ipAddr});
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
