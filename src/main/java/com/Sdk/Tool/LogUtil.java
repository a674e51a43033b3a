/*
 * Mirrors tagged messages to logcat and, when external storage is mounted, appends them to a text
 * file under a logdata folder on that storage. The static block runs once, on first use of the
 * class, and opens one append stream named after that moment. Every later write goes through that
 * shared stream, and file writes become no-ops when it could not be opened.
 */
package com.Sdk.Tool;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class LogUtil {
	public static final int INFO = 0, DEBUG = 1, ERROR = 2, VERBOSE = 3;

	/**
	 * Only the level equal to currentStage is logged, or every level when it is VERBOSE; with the
	 * default ERROR, i and d print nothing.
	 */
	public static int currentStage = ERROR;

	public static void i(String tag, String msg) {
		if (currentStage == INFO || currentStage == VERBOSE) {
			Log.i(tag, msg);
			writeToSdCard(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (currentStage == DEBUG || currentStage == VERBOSE) {
			Log.d(tag, msg);
			writeToSdCard(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (currentStage == ERROR || currentStage == VERBOSE) {
			Log.e(tag, msg);
			writeToSdCard(tag, msg);
		}
	}

	private static FileOutputStream os = null;
	private static File f;
	private static String PATH;
	static {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			PATH = sdcardDir.getAbsolutePath() + "/logdata/";
			Date mDate = new Date();
			GregorianCalendar mCalendar = new GregorianCalendar();
			mCalendar.setTime(mDate);
			SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd hh-mm-ss", Locale.getDefault());
			String temp=mFormat.format(mCalendar.getTime());
			File dirs=new File(PATH);
			if(!dirs.exists()){
			dirs.mkdirs();
			}
			f=new File(new File(PATH),temp+".txt");
			Log.i("SDCAEDTAG", PATH);
			Log.i("SDCAEDTAG", temp);
			try {
				os = new FileOutputStream(f,true);
			} catch (FileNotFoundException e) {
				Log.i("SDCAEDTAG", e.getMessage());
			}
		}

	}

	private static void writeToSdCard(String tagString, String msg) {
		// Null when storage was not mounted or the file failed to open, so file output is skipped
		// while the logcat line has already been printed.
		if (os == null) {
			return;
		}
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
		try {
			os.write((time + " " + tagString + " " + msg + "\n").getBytes("UTF-8"));
			os.flush();
		} catch (IOException e) {
			Log.i("SDCAEDTAG", e.getMessage());
		}
	}
}
