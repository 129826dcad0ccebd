// Stand-in for the device camera that CaptureActivity opens (android.hardware.Camera, old API).
// It is Robolectric's ShadowCamera plus one step: deliverFrame(text) has ZXing's encoder draw a
// Code 128 barcode of text into an NV21 frame of the camera's preview size and hands the frame to
// the preview callback of the open camera. Robolectric makes no display surface, so the preview is
// never started on it; the frame goes to the callback all the same.
// Use: @Config(shadows = CameraStandIn.class), grant android.permission.CAMERA
// (shadowOf(application).grantPermissions), start CaptureActivity, then CameraStandIn.deliverFrame("...").
package com.torralor.bar;

import android.app.Application;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.util.Arrays;

@SuppressWarnings("deprecation")
@Implements(Camera.class)
public class CameraStandIn extends ShadowCamera {
	/** The camera whose preview callback is set, if any. */
	private static CameraStandIn open;
	/** The test's application when it was set (static state outlives a test). */
	private static Application openIn;

	@Implementation
	@Override
	protected void setPreviewCallback(Camera.PreviewCallback cb) {
		super.setPreviewCallback(cb);
		open = (cb != null) ? this : null;
		openIn = RuntimeEnvironment.getApplication();
	}

	@Implementation
	@Override
	protected void release() {
		super.release();
		if (open == this) {
			open = null;
		}
	}

	/** Shows the camera a barcode of text; false when no camera has a preview callback set. */
	public static boolean deliverFrame(String text) throws WriterException {
		if ((open == null) || (openIn != RuntimeEnvironment.getApplication())) {
			return false;
		}
		Camera.Size size = open.getParameters().getPreviewSize();
		int w = size.width, h = size.height;
		BitMatrix code = new MultiFormatWriter().encode(text, BarcodeFormat.CODE_128, w, h);
		byte[] frame = new byte[w * h * 3 / 2];
		Arrays.fill(frame, (byte) 128); // chroma: grey
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				boolean bar = (x < code.getWidth()) && (y < code.getHeight()) && code.get(x, y);
				frame[y * w + x] = bar ? 0 : (byte) 255;
			}
		}
		open.invokePreviewCallback(frame);
		return true;
	}
}
