/*
 * Stores the charset reported by nsDetector in EncodingDetector's shared static fields.
 */
package com.torralor.utils;

import org.mozilla.intl.chardet.nsICharsetDetectionObserver;

final class EncodingCallback implements nsICharsetDetectionObserver {
	@Override
	public final void Notify(String encoding) {
		EncodingDetector.detectedEncoding = encoding;
		EncodingDetector.isAscii = true;
	}
}
