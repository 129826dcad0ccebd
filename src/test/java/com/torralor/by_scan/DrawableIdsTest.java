package com.torralor.by_scan;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import org.junit.Test;

/** The icon picker stores the ids of DrawableIds, read by reflection: aapt must give each drawable exactly that id. */
public class DrawableIdsTest {
	@Test
	public void drawableIdsMatchTheResourcesAaptBuilt() throws Exception {
		int checked = 0;
		for (Field f : DrawableIds.class.getFields()) {
			if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class) continue;
			assertEquals(f.getName(), f.getInt(null), R.drawable.class.getField(f.getName()).getInt(null));
			checked++;
		}
		assertEquals(177, checked);
	}
}
