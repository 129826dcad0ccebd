/*
 * Shadows TabHost, TabSpec and LocalActivityManager so that the framework's own tab code runs and
 * each tab's activity is hosted by an ActivityController.
 */
package com.torralor.by_scan;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabWidget;
import java.util.LinkedHashMap;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Lets MainActivity's TabHost work as on a device (registered in src/test/resources/robolectric.properties).
 * Robolectric's own TabHost shadow only lists the tabs: it shows no tab and never starts a tab's activity.
 * Here the framework's TabHost/TabSpec code runs (the shadow's getSpecByTag/getContentAsIntent still answer),
 * and LocalActivityManager hosts each tab's activity through an ActivityController that follows the group's
 * lifecycle, as ActivityThread.startActivityNow (which cannot run under Robolectric) would.
 */
public final class TabHostShadows {
	private TabHostShadows() {}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowTabHost {
		@RealObject TabHost host;

		@ForType(TabHost.class)
		interface Real {
			@Direct TabHost.TabSpec newTabSpec(String tag);
			@Direct void addTab(TabHost.TabSpec spec);
			@Direct void setCurrentTab(int index);
			@Direct void setCurrentTabByTag(String tag);
			@Direct int getCurrentTab();
			@Direct String getCurrentTabTag();
			@Direct void setOnTabChangedListener(TabHost.OnTabChangeListener listener);
			@Direct View getCurrentView();
			@Direct TabWidget getTabWidget();
		}

		private Real real() {
			return reflector(Real.class, host);
		}

		@Implementation
		protected TabHost.TabSpec newTabSpec(String tag) {
			TabHost.TabSpec spec = real().newTabSpec(tag);
			((ShadowTabSpec) Shadow.extract(spec)).setTag(tag);
			return spec;
		}

		@Implementation
		protected void addTab(TabHost.TabSpec spec) {
			super.addTab(spec);
			real().addTab(spec);
		}

		@Implementation
		protected void setCurrentTab(int index) {
			real().setCurrentTab(index);
		}

		@Implementation
		protected void setCurrentTabByTag(String tag) {
			real().setCurrentTabByTag(tag);
		}

		@Implementation
		protected int getCurrentTab() {
			return real().getCurrentTab();
		}

		@Override
		public TabHost.TabSpec getCurrentTabSpec() {
			return getSpecByTag(getCurrentTabTag());
		}

		@Implementation
		protected String getCurrentTabTag() {
			return real().getCurrentTabTag();
		}

		@Implementation
		protected void setOnTabChangedListener(TabHost.OnTabChangeListener listener) {
			real().setOnTabChangedListener(listener);
		}

		@Implementation
		protected View getCurrentView() {
			return real().getCurrentView();
		}

		@Implementation
		protected TabWidget getTabWidget() {
			return real().getTabWidget();
		}
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec extends ShadowTabHost.ShadowTabSpec {
		@RealObject TabHost.TabSpec spec;

		@ForType(TabHost.TabSpec.class)
		interface Real {
			@Direct String getTag();
			@Direct TabHost.TabSpec setIndicator(CharSequence label);
			@Direct TabHost.TabSpec setContent(Intent intent);
		}

		private Real real() {
			return reflector(Real.class, spec);
		}

		@Implementation
		protected String getTag() {
			return real().getTag();
		}

		@Implementation
		protected TabHost.TabSpec setIndicator(CharSequence label) {
			super.setIndicator(label);
			return real().setIndicator(label);
		}

		@Implementation
		protected TabHost.TabSpec setContent(Intent intent) {
			super.setContent(intent);
			return real().setContent(intent);
		}

	}

	@Implements(LocalActivityManager.class)
	public static class HostedActivities {
		private static final int CREATED = 1, STARTED = 2, RESUMED = 3, DESTROYED = 5;
		@RealObject LocalActivityManager manager;
		private final Map<String, ActivityController<? extends Activity>> hosted = new LinkedHashMap<>();
		private final Map<String, Integer> states = new LinkedHashMap<>();
		private int groupState = CREATED;
		private String resumed;

		private boolean single() {
			return ReflectionHelpers.getField(manager, "mSingleMode");
		}

		@Implementation
		protected Window startActivity(String id, Intent intent) {
			if (single() && resumed != null && !resumed.equals(id) && groupState == RESUMED) move(resumed, STARTED);
			if (!hosted.containsKey(id)) {
				ActivityController<? extends Activity> c;
				try {
					c = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
				} catch (ClassNotFoundException e) {
					throw new IllegalArgumentException(e);
				}
				// As Activity.attach does for a child: the group is its parent and its window is embedded (no title).
				Activity parent = ReflectionHelpers.getField(manager, "mParent");
				((ShadowActivity) Shadow.extract(c.get())).setParent(parent);
				ReflectionHelpers.callInstanceMethod(c, "attach", ClassParameter.from(Bundle.class, null));
				c.get().getWindow().setContainer(parent.getWindow());
				hosted.put(id, c);
				c.create().start().postCreate(null);
				states.put(id, STARTED);
				if (groupState == RESUMED) move(id, RESUMED);
			} else {
				// An id that is already hosted is only moved to the group's state, and the new
				// intent is ignored. LocalActivityManager can instead deliver the intent or
				// recreate the activity, depending on the intent and its flags.
				move(id, groupState);
			}
			if (single()) resumed = id;
			return hosted.get(id).get().getWindow();
		}

		private void move(String id, int to) {
			ActivityController<? extends Activity> c = hosted.get(id);
			int from = states.get(id);
			if (from == to || from == DESTROYED) return;
			if (to == RESUMED) {
				if (from == CREATED) c.restart();
				c.resume();
			} else if (to == STARTED) {
				if (from == RESUMED) c.pause(); else c.restart();
			} else if (to == CREATED) {
				if (from == RESUMED) c.pause();
				c.stop();
			} else {
				if (from == RESUMED) c.pause();
				if (from >= STARTED) c.stop();
				c.destroy();
			}
			states.put(id, to);
		}

		private void moveAll(int to, boolean onlyCurrent) {
			groupState = to;
			for (String id : hosted.keySet()) {
				if (!onlyCurrent || id.equals(resumed)) move(id, to);
			}
		}

		@Implementation
		protected void dispatchCreate(Bundle state) {
			// The state bundle is ignored, while LocalActivityManager keeps it to restore its
			// child activities.
			groupState = CREATED;
		}

		@Implementation
		protected void dispatchResume() {
			moveAll(RESUMED, single());
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			moveAll(STARTED, single());
		}

		@Implementation
		protected void dispatchStop() {
			moveAll(CREATED, false);
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			moveAll(DESTROYED, false);
		}

		@Implementation
		protected Bundle saveInstanceState() {
			// Always null here, while LocalActivityManager returns a bundle of its children's
			// saved states when any exist.
			return null;
		}

		@Implementation
		protected Activity getActivity(String id) {
			ActivityController<? extends Activity> c = hosted.get(id);
			return c == null ? null : c.get();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return resumed == null ? null : getActivity(resumed);
		}

		@Implementation
		protected String getCurrentId() {
			return resumed;
		}
	}
}
