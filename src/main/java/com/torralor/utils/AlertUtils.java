package com.torralor.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.widget.Toast;

import com.torralor.by_scan.R;
import com.torralor.scan.ParaDA;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Utility class for showing alerts
 * 
 * 
 */
public final class AlertUtils {
	private static SoundPool soundPool;

	/**
	 * loadSounds replaces these ids with the ids that SoundPool.load returns. They are used as
	 * they are only if play is reached before a successful load.
	 */
	private static int alertSoundId = 1;
	private static int finishSoundId = 2;
	private static int okSoundId = 3;
    private static int alert2SoundId = 4;

	/**
	 * Shows a long toast message with the finish sound
	 * 
	 * @param context
	 *            - Current context
	 * @param resId
	 *            - Message
	 */
	public static void showShortToastRes(Context context, int resId) {
		String msg = context.getResources().getText(resId).toString();
		AlertUtils.showFinishToast(context, msg);
	}

	/**
	 * Shows a short toast message with the ok sound
	 * 
	 * @param context
	 *            - Current context
	 * @param resId
	 *            - Message
	 */
	public static void showLongToastRes(Context context, int resId) {
		String msg = context.getResources().getText(resId).toString();
		// Goes through showOkToast, so the toast is LENGTH_SHORT and the ok sound is played.
		AlertUtils.showOkToast(context, msg);
	}

	/**
	 * Shows the toast message
	 * 
	 * @param context
	 *            - Current context
	 * @param resId
	 *            - Message
	 */
	public static void showToastRes(Context context, int resId) {
		String msg = context.getResources().getText(resId).toString();
		AlertUtils.showToast(context, msg);
	}

	/**
	 * Shows the dialog with 'yes' and 'no' buttons
	 * 
	 * @param context
	 *            - Current context
	 * @param title
	 *            - Message title
	 * @param message
	 *            - The message
	 * @param listener
	 *            - 'yes' button event listener
	 */
	public static void showConfirmDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
		// Plays the alert sound
		AlertUtils.playAlert(context);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		// The listener is on the negative slot, which carries the 'yes' label. The 'no' button
		// only dismisses.
		builder.setNegativeButton(R.string.txt_yes, listener);
		builder.setPositiveButton(R.string.txt_no, null);
		builder.show();
	}

	/**
	 * Shows the toast message with the alert sound
	 * 
	 * @param context
	 *            - Current context
	 * @param message
	 *            - The message
	 */
	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		AlertUtils.playAlert(context);
	}

	/**
	 * Shows the default toast message
	 * 
	 * @param context
	 *            - Current context
	 */
	public static void showDefaultToast(Context context) {
		Toast.makeText(context, R.string.msg_gy_001, Toast.LENGTH_LONG).show();
	}

	/**
	 * Shows the toast message with the finish sound
	 * 
	 * @param context
	 *            - Current context
	 * @param message
	 *            - The message
	 */
	public static void showFinishToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		playFinishSound(context);
	}

	/**
	 * Shows the toast message without a sound
	 * 
	 * @param context
	 *            - Current context
	 * @param message
	 *            - The message
	 */
	public static void showPlainToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Shows the short toast message with the ok sound
	 * 
	 * @param context
	 *            - Current context
	 * @param message
	 *            - The message
	 */
	public static void showOkToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		// The toast is already shown, so any sound failure is ignored.
		try {
			AlertUtils.loadSounds(context);
			soundPool.play(AlertUtils.okSoundId, (float) 1.0, (float) 1.0, 0, 0, (float) 1.0);
		} catch (Exception e) {
		}
	}

	/**
	 * Shows the settings dialog with two buttons
	 * 
	 * @param context
	 *            - Current context
	 * @param listener
	 *            - positive button event listener
	 */
	public static void showSettingsDialog(Context context, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.msg_sztysz_001);
		builder.setMessage(R.string.msg_sztysz_002);
		builder.setNegativeButton(R.string.msg_sztysz_003, null);
		builder.setPositiveButton(R.string.msg_sztysz_004, listener);
		// Cancelling with back closes the dialog without calling the listener.
		builder.setOnCancelListener(null);
		builder.show();
	}

	/**
	 * Shows the dialog with 'yes' and 'no' buttons for the SD import
	 * 
	 * @param context
	 *            - Current context
	 * @param listener
	 *            - 'yes' button event listener
	 */
	public static void showSdImportDialog(Context context, DialogInterface.OnClickListener listener) {
		AlertUtils.playAlert(context);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.msg_sdimport_002);
		builder.setMessage(R.string.msg_sdimport_003);
		builder.setNegativeButton(R.string.txt_yes, listener);
		builder.setPositiveButton(R.string.txt_no, null);
		builder.show();
	}

	public static void showDialog(Context context, int titleResId, int msgResId){
		AlertUtils.playFinishSound(context);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(titleResId).setMessage(msgResId).setPositiveButton(R.string.txt_confirmch, null).show();
	}
	public static void showMessageDialog(Context context, int titleResId,
			String msg) {
		AlertUtils.playFinishSound(context);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(titleResId).setMessage(msg).setPositiveButton(R.string.txt_confirmch, null).show();
	}
	
	public static void showChoiceDialog(Context context, int titleResId,
			String msg,
			android.content.DialogInterface.OnClickListener negatbtnListener,
			android.content.DialogInterface.OnClickListener posbtnListener,
			android.content.DialogInterface.OnCancelListener cfOnCancelListener) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Cancelling calls cfOnCancelListener, not either button listener.
		builder.setTitle(titleResId).setMessage(msg)
				.setNegativeButton(R.string.txt_yhzs, negatbtnListener)
				.setPositiveButton(R.string.txt_xiazai, posbtnListener);
		builder.setOnCancelListener(cfOnCancelListener);
		builder.show();
	}
	
	public static void showAltNoticeDialog(Context context) {
		AlertUtils.playAlert(context);
		AlertDialog.Builder eaddialog = new AlertDialog.Builder(context);
		eaddialog
				.setTitle(R.string.msg_utils_001)
				.setMessage(ParaDA.textTryCq)
				.setPositiveButton(R.string.txt_confirmch, null).show();
	}
	
	public static void showNoticeDialog(Context context) {
		AlertUtils.playAlert(context);
		AlertDialog.Builder eaddialog = new AlertDialog.Builder(context);
		eaddialog
				.setTitle(R.string.msg_utils_001)
				.setMessage(ParaDA.textTryCs)
				.setPositiveButton(R.string.txt_confirmch, null).show();
	}
	
	/**
	 * Creates a progress dialog
	 * 
	 * @param activity
	 *            - the current Activity
	 * @param title
	 *            - the dialog title
	 * 
	 * @returns The created progress dialog, not yet shown
	 */
	public static ProgressDialog createProgressDialog(Activity activity, int title) {
		ProgressDialog progressDialog = new ProgressDialog(activity);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The dialog cannot be closed by back or by an outside touch, so the caller must close it
		// with dismissDialog.
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setTitle(title);
		return progressDialog;
	}

	/**
	 * Dismissing the progress dialog safely
	 * 
	 * @param progressDialog
	 *            - the progress dialog to dismiss
	 */
	public static void dismissDialog(ProgressDialog progressDialog) {
		// Null or hidden dialogs are skipped, and any exception from dismiss is ignored.
		try {
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		} catch (Exception e) {
		}
	}

	private static void playFinishSound(Context context) {
		try {
			loadSounds(context);
			soundPool.play(AlertUtils.finishSoundId, (float) 1.0, (float) 1.0, 0, 0, (float) 1.0);
		} catch (Exception e) {
		}
	}

	/**
	 * Creates one shared pool on the first call; later calls return at once. SoundPool.load is
	 * asynchronous, so the 500 ms sleep gives the clips time to load before the first play. That
	 * sleep blocks the calling thread. If a load throws after the pool is set, the clips are not
	 * loaded again, because soundPool is no longer null.
	 */
	public static void loadSounds(Context context) {
		try {
			if (AlertUtils.soundPool == null) {
				// Up to 10 streams can play at the same time.
				AlertUtils.soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
				AlertUtils.alertSoundId = AlertUtils.soundPool.load(context, R.raw.alert, 1);
				AlertUtils.okSoundId = AlertUtils.soundPool.load(context, R.raw.ok, 1);
				AlertUtils.finishSoundId = AlertUtils.soundPool.load(context, R.raw.finish, 1);
				AlertUtils.alert2SoundId = AlertUtils.soundPool.load(context, R.raw.alert2, 1);
				Thread.sleep(500);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Plays the alert sound
	 * 
	 * @param context
	 *            - the context
	 */
	public static void playAlert(Context context) {
		try {
			AlertUtils.loadSounds(context);
			// Full volume on both channels, priority 0, no loop (0), normal rate (1.0).
			AlertUtils.soundPool.play(AlertUtils.alertSoundId, (float) 1.0, (float) 1.0, 0, 0, (float) 1.0);
		} catch (Exception e) {
		}
	}

	/**
	 * Plays 2nd alert tune
	 * 
	 * @param context
	 */
	public static void playAlert2(Context context) {
		try {
			AlertUtils.loadSounds(context);
			AlertUtils.soundPool.play(AlertUtils.alert2SoundId, (float) 1.0, (float) 1.0, 0, 0, (float) 1.0);
		} catch (Exception e) {
		}
	}

	/**
	 * Truncates to the given length
	 * 
	 * @param str
	 *            - the string to truncate
	 * @param maxlen
	 *            - the maximum length
	 * 
	 * @returns - the truncated string, or an empty string for null
	 */
	public static String truncate(String str, int maxlen) {
		// Example: ("abcdef", 3) gives "abc", and ("ab", 3) gives "ab". A negative maxlen makes
		// substring throw StringIndexOutOfBoundsException.
		String result = "";
		if (str == null) {
			result = "";
		} else {
			int len = str.length();
			result = str.substring(0, (len > maxlen ? maxlen : len));
		}
		return result;
	}

	public static String nullToEmpty(String str){
		String result = "";
		if(str == null){
			result = "";
		}else{
			result = str;
		}
		return result;
	}
	
	/**
	 * Copies the content from one map to another
	 * 
	 * @param src
	 *            - source map
	 * @param dest
	 *            - destination map
	 */
	public static void copyMap(Map src, Map dest) {
		// If either map is null, nothing happens and dest is left untouched. Keys must be Strings
		// or the cast throws ClassCastException. Values are shared, not copied. Passing the same
		// map as src and dest leaves it empty, because it is cleared first.
		if ((src == null) || (dest == null)) {
			return;
		}
		dest.clear();
		Iterator keys = src.keySet().iterator();
		String key = "";
		while (keys.hasNext()) {
			key = (String) keys.next();
			dest.put(key, src.get(key));
		}
	}

	/**
	 * Checks if a value is empty
	 * 
	 * @param value
	 *            - The value to check
	 * 
	 * @returns true if empty, false if not
	 */
	public static boolean isEmpty(String value) {
		// Whitespace-only strings count as non-empty.
		return (value == null || value.length() <= 0);
	}

	/**
	 * Returns the elements of the second array that are also contained in the
	 * first array
	 * 
	 * @param stringArray
	 *            - first string array
	 * @param removalArray
	 *            - second string array
	 * 
	 * @returns the common elements, in the order of the second array
	 */
	public static String[] intersect(String[] stringArray, String[] removalArray) {
		// Never returns null. A null or empty input gives a zero-length array.
		String[] result = new String[0];
		if (!((stringArray == null) || (stringArray.length <= 0))) {
			if (!((removalArray == null) || (removalArray.length <= 0))) {
				int arrCnt = 0;
				ArrayList al = new ArrayList();
				for (int i = 0; i < stringArray.length; i++) {
					al.add(stringArray[i]);
				}
				// The first pass counts matches to size the array, and the second pass fills it.
				// Duplicates are kept for each occurrence: {"a","b"} with {"b","c","b"} gives
				// {"b","b"}.
				for (int i = 0; i < removalArray.length; i++) {
					if (al.contains(removalArray[i])) {
						arrCnt = arrCnt + 1;
					}
				}
				if (!(arrCnt <= 0)) {
					result = new String[arrCnt];
					arrCnt = 0;
					for (int i = 0; i < removalArray.length; i++) {
						if (al.contains(removalArray[i])) {
							result[arrCnt] = removalArray[i];
							arrCnt = arrCnt + 1;
						}
					}
					al.clear();
				}
			}
		}
		return result;
	}
}
