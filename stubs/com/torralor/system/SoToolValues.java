package com.torralor.system;

// Not a stand-in itself: lets the stand-in servers in stubs/ (PcProgramStandIn, LicenseServerStandIn,
// UpdateServerStandIn) read the same values the app gets from the SoTool stand-in (ShadowSoTool), so
// separators, kinds, status keys and ports agree without copying them. Works whether the shadow's
// getters are public, protected, static or instance methods.

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class SoToolValues {
	private static Object shadow;

	private static synchronized Object shadow() throws Exception {
		if (shadow == null) {
			Constructor<?> ctor = Class.forName("com.torralor.system.ShadowSoTool").getDeclaredConstructor();
			ctor.setAccessible(true);
			shadow = ctor.newInstance();
		}
		return shadow;
	}

	/** The value the SoTool getter of this name (no arguments) returns under test. */
	public static Object get(String getter) {
		try {
			Class<?> type = shadow().getClass();
			while (type != null) {
				try {
					Method method = type.getDeclaredMethod(getter);
					method.setAccessible(true);
					return method.invoke(shadow());
				} catch (NoSuchMethodException e) {
					type = type.getSuperclass();
				}
			}
			throw new IllegalStateException("ShadowSoTool has no " + getter + "()");
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException("ShadowSoTool." + getter + "(): " + e, e);
		}
	}

	public static String string(String getter) {
		return String.valueOf(get(getter));
	}

	public static int integer(String getter) {
		return ((Number) get(getter)).intValue();
	}
}
