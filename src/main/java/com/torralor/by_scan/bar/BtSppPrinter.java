/*
 * Keeps one Bluetooth RFCOMM printer link in static fields that the whole app shares, so only one
 * printer is open at a time. connect turns an address into a device and hands it to connectDevice,
 * which opens the socket and both streams. write and read then use those streams until disconnect
 * clears them. Each failing call returns false and leaves a localized reason in lastError for the
 * caller to show.
 */
package com.torralor.by_scan.bar;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.torralor.by_scan.R;
import com.torralor.system.LangTool;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

public final class BtSppPrinter {
	/**
	 * Set true only after connect fully succeeds; set false when connect fails and by every
	 * disconnect.
	 */
	public static boolean connected = false;
	/**
	 * Overwritten on each failure and never reset on success, so read it only right after a call
	 * returns false.
	 */
	public static String lastError = "No Error";

	private static BluetoothAdapter adapter = null;
	private static BluetoothDevice device = null;
	private static BluetoothSocket socket = null;
	private static OutputStream outputStream = null;
	private static InputStream inputStream = null;

	public static boolean isReady() {
		return true;
	}

	/**
	 * Stores the adapter and device in the static fields before any check. Paths that fail after
	 * the socket lookup clear device, so a later connect to the same address does not return early
	 * at the same-address check.
	 */
	private static boolean connectDevice(BluetoothAdapter btAdapter, BluetoothDevice btDevice) {
		boolean bResult = true;

		adapter = btAdapter;
		device = btDevice;

		if (adapter.isEnabled() == false) {
			lastError = LangTool.getString(R.string.msg_btspp_004);
			bResult = false;
			return bResult;
		}

		boolean fError = false;
		// Get a BluetoothSocket on RFCOMM channel 1 through reflection
		Method m;
		try {
			// Looks up createRfcommSocket(int) by reflection and calls it with channel 1. A failed
			// lookup or call leaves socket null, which the check below handles.
			m = device.getClass().getMethod("createRfcommSocket",
					new Class[] { int.class });
			try {
				socket = (BluetoothSocket) m
						.invoke(device, new Object[] { 1 });
			} catch (Exception invocationTargetException) {
				socket = null;
			}

		} catch (NoSuchMethodException e) {
			socket = null;
		}

		if (socket == null) {
			lastError = LangTool.getString(R.string.msg_btspp_003);
			device = null;
			adapter = null;
			return false;
		}

		// Cancel discovery before connecting.
		adapter.cancelDiscovery();

		// Telling the socket connect
		try {
			// Blocks until the link is up or an IOException is thrown. On failure lastError takes
			// the exception's own message, not a resource string.
			socket.connect();
		} catch (IOException connectionException) {
			lastError = connectionException.getLocalizedMessage();
			device = null;
			adapter = null;

			// When the connect fails, close and drop the socket
			try {
				socket.close();
			} catch (IOException closeException) {
			}

			socket = null;
			return false;
		}

		// Retrieve the input and output stream.
		try {
			outputStream = socket.getOutputStream();
		} catch (IOException connectionException) {
			outputStream = null;
			fError = true;
		}
		// InputStream
		try {
			inputStream = socket.getInputStream();
		} catch (IOException connectionException) {
			inputStream = null;
			fError = true;
		}

		// If either stream is missing, disconnect closes whatever was opened and resets connected.
		if (fError) {
			disconnect();
			bResult = false;
		}
		return bResult;
	}

	/**
	 * If device is already set to this same address, returns true without touching the socket. Any
	 * other address first goes through disconnect, which blocks for about 1.2 s.
	 */
	public static boolean connect(String address) {
		boolean bResult = true;

		if ((address == null) || address.isEmpty()) {
			lastError = LangTool.getString(R.string.msg_btspp_001);
			bResult = false;
			return bResult;
		}

		if (BtSppPrinter.device != null) {
			if (address.equals(BtSppPrinter.device.getAddress())) {
				return true;
			} else {
				disconnect();
			}
		}

		// Get the BluetoothAdapter
		adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) {
			lastError = LangTool.getString(R.string.msg_btspp_002);
			bResult = false;
			return bResult;
		}

		// Get the BluetoothDevice
		device = adapter.getRemoteDevice(address);

		if (device == null) {
			lastError = LangTool.getString(R.string.msg_btspp_003);
			bResult = false;
			return bResult;
		}

		if (!connectDevice(adapter, device)) {
			connected = false;
			return false;
		}

		connected = true;
		return true;
	}

	public static boolean write(byte[] data) {
		return write(data, data.length);
	}

	/**
	 * outputStream must already be open through connect. After writing, sleeps size/5 ms with a 1
	 * ms minimum: 3 bytes wait 1 ms, 10 bytes wait 2 ms, 100 bytes wait 20 ms.
	 */
	public static boolean write(byte[] data, int size) {
		boolean bResult = true;

		try {
			// Write the data
			outputStream.write(data, 0, size);
			int wait = (size / 5) == 0 ? 1 : (size / 5);
			try {
				Thread.sleep(wait);
			} catch (InterruptedException e) {
			}
		} catch (IOException e) {
			lastError = LangTool.getString(R.string.msg_btspp_005);
			bResult = false;
		}

		return bResult;
	}

	public static boolean isOpen() {
		return true;
	}

	/**
	 * Reads at most one byte, into buffer[0], so buffer needs length 1 or more. Returns true as
	 * soon as any byte is available.
	 */
	public static boolean read(byte[] buffer) {
		boolean result = true;

		int i = 0;
		while (true) {
			try {
				if (inputStream.available() == 0) {
					try {
						Thread.sleep(50);
						i++;
						// 20 empty polls of 50 ms each give about a 1 s timeout, reported as
						// msg_btspp_007.
						if (i == 20) {
							lastError = LangTool
									.getString(R.string.msg_btspp_007);
							result = false;
							break;
						}
					} catch (InterruptedException e) {
						lastError = LangTool.getString(R.string.msg_btspp_006);
						result = false;
						break;
					}
				} else {
					try {
						inputStream.read(buffer, 0, 1);
						return true;
					} catch (IOException e) {
						lastError = LangTool.getString(R.string.msg_btspp_006);
						return false;
					}
				}
			} catch (IOException e) {
				lastError = LangTool.getString(R.string.msg_btspp_006);
				result = false;
				break;
			}
		}
		return result;
	}

	/**
	 * Clears device first so the next connect cannot return early. Every step checks for null and
	 * ignores close errors, so it can run when nothing is open. It always returns true and blocks
	 * for at least 1.2 s because of the two sleeps.
	 */
	public static boolean disconnect() {
		device = null;
		adapter = null;

		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
		}

		if (outputStream != null) {
			try {
				outputStream.flush();
			} catch (IOException e) {
			}
			try {
				outputStream.close();
			} catch (IOException e) {
			}
			outputStream = null;
		}
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
			}
			inputStream = null;
		}
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException closeException) {
			}
			socket = null;
		}

		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
		}

		connected = false;

		return true;
	}
}
