package com.torralor.by_scan.bar;

// Stand-in for the Bluetooth SPP label printer (ESC/POS) that BtSppPrinter/PrintTool print to.
// It sits on Robolectric's Bluetooth shadows: the printer is a paired device of the default adapter,
// the RFCOMM socket BtSppPrinter opens (createRfcommSocket by reflection) is a ShadowBluetoothSocket,
// every byte sent is recorded, and each status query (GS r 1, as PrintTool sends it) is answered with
// one status byte (0 = ready; bit0/bit1/bit2 = the states PrintTool reports). A refusing printer
// gives no RFCOMM socket.
// Use: @Config(shadows = PrinterStandIn.ShadowPrinterDevice.class), then PrinterStandIn.install().
// PrintTool shows its status popup in a nested Looper.loop() that a handler ends by throwing; in PAUSED
// looper mode Robolectric parks the main thread on that exception, so print tests run in
// @LooperMode(LEGACY) with the main looper paused (ShadowLooper.pauseMainLooper()) before printing.

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

public final class PrinterStandIn {
	public static final String NAME = "LabelPrinter";
	public static final String ADDRESS = "00:11:22:33:44:55";
	private static final byte[] STATUS_QUERY = { 29, 114, 1 };

	private static PrinterStandIn current;

	private final ByteArrayOutputStream received = new ByteArrayOutputStream();
	private volatile int status = 0;
	private volatile boolean refusing = false;
	private int connections = 0;

	/** Pairs the printer with the (enabled) default adapter and makes it the device that answers. */
	public static PrinterStandIn install() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
		shadowOf(device).setName(NAME);
		shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
		shadowOf(adapter).setBondedDevices(Collections.singleton(device));
		current = new PrinterStandIn();
		return current;
	}

	/** Status byte answered to the next status queries. */
	public void setStatus(int status) {
		this.status = status;
	}

	/** Whether the printer refuses the next connections. */
	public void setRefusing(boolean refusing) {
		this.refusing = refusing;
	}

	/** Everything the app has sent to the printer so far. */
	public synchronized byte[] sent() {
		return received.toByteArray();
	}

	public synchronized int connections() {
		return connections;
	}

	// Called for each connection: reads what the app writes, answers status queries.
	private BluetoothSocket open() {
		final BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
		final ShadowBluetoothSocket shadow = Shadow.extract(socket);
		synchronized (this) {
			connections++;
		}
		Thread reader = new Thread(new Runnable() {
			@Override
			public void run() {
				InputStream fromApp = shadow.getOutputStreamSink();
				OutputStream toApp = shadow.getInputStreamFeeder();
				int matched = 0;
				boolean opened = false;
				byte[] buffer = new byte[1024];
				try {
					// Polls (the app never flushes, so a blocking read would wake up only once a
					// second) until the app has closed the socket and everything sent is read.
					while (current == PrinterStandIn.this) {
						int n = fromApp.available();
						if (n <= 0) {
							boolean open = socket.isConnected();
							if (opened && !open) {
								break;
							}
							opened |= open;
							Thread.sleep(5);
							continue;
						}
						n = fromApp.read(buffer, 0, Math.min(n, buffer.length));
						for (int i = 0; i < n; i++) {
							int b = buffer[i];
							synchronized (PrinterStandIn.this) {
								received.write(b);
							}
							matched = (b == STATUS_QUERY[matched]) ? matched + 1 : (b == STATUS_QUERY[0] ? 1 : 0);
							if (matched == STATUS_QUERY.length) {
								matched = 0;
								toApp.write(status);
								toApp.flush();
							}
						}
					}
				} catch (Exception closed) {
					// the app closed the connection
				}
			}
		}, "printer-stand-in");
		reader.setDaemon(true);
		reader.start();
		return socket;
	}

	/** BluetoothDevice shadow whose RFCOMM socket connects to the printer stand-in. */
	@Implements(BluetoothDevice.class)
	public static class ShadowPrinterDevice extends ShadowBluetoothDevice {
		@Implementation
		protected BluetoothSocket createRfcommSocket(int channel) throws IOException {
			if (current == null) {
				throw new IllegalStateException("PrinterStandIn.install() not called");
			}
			if (current.refusing) {
				throw new IOException("connection refused");
			}
			return current.open();
		}
	}
}
