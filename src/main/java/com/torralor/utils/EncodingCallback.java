package com.torralor.utils;

final class EncodingCallback implements b.a.a.a.q {
	@Override
	public final void a(String encoding) {
		EncodingDetector.detectedEncoding = encoding;
		EncodingDetector.isAscii = true;
	}
}
