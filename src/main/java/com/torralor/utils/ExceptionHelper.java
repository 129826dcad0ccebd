package com.torralor.utils;

/**
 * Class used to throw an Exception at any moment.
 */
public final class ExceptionHelper {

	private static ReaderConfig settings;

	static {
		settings = new ReaderConfig();
		settings.prefix = "bsf";
		settings.limit = 50;
	}

	public static void throwError(String error) {
		String fError;
		// A null message is treated as empty, so the prefix is still added.
		error = error == null ? "" : error;
		// Messages that already start with the comment prefix are passed through unchanged and are
		// not prefixed a second time.
		if (error.startsWith(settings.commentPrefix)) {
			fError = error;
		} else {
			fError = settings.commentPrefix + settings.prefix + " " + error;
		}
		try {
			throw new Exception(fError);
		} catch (Exception e) {
			// sneakyThrow always throws first; the throw keyword here only ends the method for
			// flow analysis.
			throw ExceptionHelper.<RuntimeException>sneakyThrow(e);
		}
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
