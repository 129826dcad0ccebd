package com.torralor.bar;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.torralor.bar.clipboard.ClipboardHelper;
import com.torralor.by_scan.R;

import java.io.IOException;
import java.util.List;

/**
 * 摄像头扫描. Started for result (R.id.decode) by the scan screens: a decoded code is put on the
 * clipboard and the result is R.id.decode_succeeded. Back, a refused permission or no camera end
 * it with RESULT_CANCELED.
 */
@SuppressWarnings("deprecation")
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {
	private SurfaceHolder holder;
	private Camera camera;
	private Camera.Size previewSize;
	private boolean hasSurface = false;
	private boolean permissionAsked = false;
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 横屏: the preview frames come in the camera's landscape orientation
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		SurfaceView preview = new SurfaceView(this);
		setContentView(preview);
		holder = preview.getHolder();
		holder.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if ((Build.VERSION.SDK_INT >= 23)
				&& (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
			// Asked once; the answer comes back through onResume again.
			if (permissionAsked) {
				finish();
			} else {
				permissionAsked = true;
				requestPermissions(new String[] { Manifest.permission.CAMERA }, 0);
			}
			return;
		}
		try {
			camera = Camera.open();
		} catch (RuntimeException ex) {
			camera = null;
		}
		if (camera == null) {
			// 无摄像头或摄像头被占用
			finish();
			return;
		}
		Camera.Parameters p = camera.getParameters();
		List<String> modes = p.getSupportedFocusModes();
		if ((modes != null)
				&& modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			camera.setParameters(p);
		}
		previewSize = p.getPreviewSize();
		camera.setPreviewCallback(this);
		if (hasSurface) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException ex) {
			finish();
			return;
		}
		camera.startPreview();
	}

	@Override
	public void surfaceCreated(SurfaceHolder h) {
		hasSurface = true;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder h) {
		hasSurface = false;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		// Frames that still arrive after a code was read are dropped.
		if (isFinishing()) {
			return;
		}
		// NV21: the first width*height bytes are the luminance.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data,
				previewSize.width, previewSize.height, 0, 0,
				previewSize.width, previewSize.height, false);
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(
					new HybridBinarizer(source)));
			ClipboardHelper.setClipboardText(result.getText(), this);
			setResult(R.id.decode_succeeded);
			finish();
		} catch (ReaderException ex) {
			// 未识别, 等下一帧
		} finally {
			reader.reset();
		}
	}

}
