/*
 * Adapts a list of maps to item views, showing the value at key fromKeys[i] in the child view
 * whose id is toIds[i]. A new view is inflated once, with its children cached as a View[] in its
 * tag. bindView then fills those children, first offering each value to an optional ViewBinder and
 * otherwise setting text, checked state or an image according to the view type. Listeners
 * registered by view id are attached on every bind, with the row position stored in that child's
 * tag. AdapterFilter reads and replaces data and originalData.
 */
package com.torralor.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torralor.by_scan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "UseSparseArrays", "DefaultLocale" })
public final class BlnAdapter extends BaseAdapter implements Filterable {
	// Rows currently shown; getCount, getItem and bindView read it, and AdapterFilter swaps in
	// filtered lists.
	List data;
	// Null until the first filter, then the unfiltered rows.
	ArrayList originalData;
	// Maps a boxed view id to one listener; a later registration for the same id replaces the
	// earlier one, even one of a different type.
	Map listenerMap;
	String keyIdField = "keyid";
	String keyListenerField = "keylistener";
	private ViewBinder viewBinder;
	private int viewResource;
	private int dropDownResource;

	private LayoutInflater inflater;

	public BlnAdapter(Context context, List data, int resource,
			String from[], int to[]) {

		this.data = data;
		// The list and the drop-down both inflate the same layout.
		this.dropDownResource = resource;
		this.viewResource = resource;
		this.fromKeys = from;
		this.toIds = to;

		// Cache the LayoutInflate to avoid asking for a new one each time.
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listenerMap = new HashMap();
	}

	// Keys read from each row map, paired by index with toIds.
	String[] fromKeys;

	/**
	 * An array of resource ids used for mapping column data to its
	 * representation by the view.
	 */
	int[] toIds;
	// True only while getView is inside bindView.
	private boolean rendering = false;

	/**
	 * Populate the specified item with data from the specified data item.
	 * 
	 * @param position
	 *            The position of the item in the list
	 * @param view
	 *            The recycled item view. If null, a new one is inflated.
	 * @param viewGroup
	 *            The ViewGroup that contains the item view.
	 * @param resource
	 *            The resource id of a view for use as the item root.
	 * 
	 * @return A new or recycled view populated with data.
	 */
	private View bindView(int position, View view, ViewGroup viewGroup,
			int resource) {
		// Check if we can recycle a view

		if (view == null) {
			try {
				// Inflated with attachToRoot false, because the AdapterView adds the returned view
				// itself.
				view = inflater.inflate(resource, viewGroup, false);
				final int count = toIds.length;
				View[] holder = new View[count];

				for (int i = 0; i < count; i++) {
					// A missing id leaves a null slot, which the bind loop skips.
					holder[i] = view.findViewById(toIds[i]);
				}

				view.setTag(holder);
			} catch (Exception e) {
				e.printStackTrace();
				// If inflation fails, null may be returned.
				return view;
			}
		}

		try {
			// A position past the end of data leaves the view as it was, still showing whatever it
			// showed before.
			if (data.size() > position) {
				final Map dataSet = (Map) data.get(position);
				if (dataSet != null) {
					// The child views were stored in the tag when inflated
					final ViewBinder binder = viewBinder;
					// A convertView whose tag is not a View[] makes this cast throw; the outer
					// catch logs it and the view stays unbound.
					final View[] holder = (View[]) view.getTag();
					final String[] from = fromKeys;
					final int count = toIds.length;
					for (int i = 0; i < count; i++) {
						final View v = holder[i];
						if (v != null) {
							// This local shadows the data field for the rest of the loop.
							final Object data = dataSet.get(from[i]);
							String text = "";
							if (data == null) {
								text = "";
							} else {
								text = data.toString();
							}
							if (text == null) {
								text = "";
							}
							boolean bound = false;

							// A binder returning true skips the default binding below, but the
							// listeners are still attached.
							if (binder != null) {
								bound = binder.bindViewValue(v, dataSet,
										text);
							}

							Map listenerMap = getListenerMap();

							// getId() is autoboxed, so it matches the Integer keys stored by the
							// setOn...Listener2 methods.
							if (listenerMap.containsKey(v.getId())) {
								if (listenerMap.get(v.getId()) instanceof android.widget.CompoundButton.OnCheckedChangeListener) {
									// Stores the row position in the child's tag, so a shared
									// listener can tell which row fired.
									v.setTag(position);

									if (v instanceof CheckBox) {
										((CheckBox) v)
												.setOnCheckedChangeListener((android.widget.CompoundButton.OnCheckedChangeListener) listenerMap
														.get(v.getId()));
									} else if (v instanceof RadioButton) {
										((RadioButton) v)
												.setOnCheckedChangeListener((android.widget.CompoundButton.OnCheckedChangeListener) listenerMap
														.get(v.getId()));
									}

								} else if (listenerMap.get(v.getId()) instanceof android.view.View.OnClickListener) {
									v.setTag(position);

									// Click listeners are attached only to Buttons; other view
									// types with a registered click listener get only the tag.
									if (v instanceof Button) {
										((Button) v)
												.setOnClickListener((android.view.View.OnClickListener) listenerMap
														.get(v.getId()));
									}
								} else if (listenerMap.get(v.getId()) instanceof android.view.View.OnLongClickListener) {

									v.setTag(position);

									if (v instanceof Button) {
										((Button) v)
												.setOnLongClickListener((android.view.View.OnLongClickListener) listenerMap
														.get(v.getId()));
									}

									else if (v instanceof TextView) {
										((View) v)
												.setOnLongClickListener((android.view.View.OnLongClickListener) listenerMap
														.get(v.getId()));
									}

									else if (v instanceof RelativeLayout) {
										((View) v)
												.setOnLongClickListener((android.view.View.OnLongClickListener) listenerMap
														.get(v.getId()));
									}
								}
							}

							if (!bound) {
								// The order matters: a CheckBox is both Checkable and a TextView,
								// so it is caught here and needs a Boolean value.
								if (v instanceof Checkable) {
									if (data instanceof Boolean) {	
										((Checkable) v).setChecked((Boolean) data);

										if (((Checkable) v).isChecked()) {
											view.setBackgroundResource(R.drawable.lv_bg0);
										} else {
											view.setBackgroundResource(R.drawable.lv_bg0);
										}

									} else {
										// Also throws on a null value, through getClass(); either
										// way the outer catch ends binding of this row's remaining
										// columns.
										throw new IllegalStateException(
												v.getClass()
														.getName()
														+ " should be bound to a Boolean, not a "
														+ data.getClass());
									}
								} else if (v instanceof TextView) {
									((TextView) v).setText(text);

								} else if (v instanceof CheckBox) {
								} else if (v instanceof ImageView) {
									// An Integer is used as a drawable resource id; any other
									// value is parsed as a URI string.
									if (data instanceof Integer) {
										((ImageView) v)
												.setImageResource((Integer) data);
									} else {
										((ImageView) v).setImageURI(Uri
												.parse(String.valueOf(data)));
									}
								} else {
									throw new IllegalStateException(
											v.getClass().getName()
													+ " is not a "
													+ " view that can be bounds by this BlnAdapter");
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure leaves the row partly bound, and the view is still returned.
			e.printStackTrace();
		}
		return view;
	}

	private Map getListenerMap() {
		// Recreates the map if it was set to null after construction.
		if (listenerMap == null) {
			listenerMap = new HashMap();
		}

		return listenerMap;
	}

	public final void setOnClickListener2(int control,
			View.OnClickListener listener) {

		// Takes effect at the next bindView, so rows already on screen keep their old listeners
		// until they are rebound.
		getListenerMap().put(control, listener);

	}

	public final void setOnLongClickListener2(int control,
			View.OnLongClickListener listener) {
		getListenerMap().put(control, listener);
	}

	public final void setOnCheckedChangeListener2(int control,
			CompoundButton.OnCheckedChangeListener listener) {
		getListenerMap().put(control, listener);
	}

	/**
	 * Sets the binder used to perform view binding.
	 * 
	 * @param viewBinder
	 *            the binder used to bind data to views, can be null to remove
	 *            the existing binder
	 */
	public final void setViewBinder(ViewBinder viewBinder) {
		this.viewBinder = viewBinder;
	}

	/**
	 * @return Returns true while getView is binding an item view
	 */
	public final boolean isRendering() {
		return this.rendering;
	}

	@Override
	public final int getCount() {
		return data.size();
	}

	@Override
	public final View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		return bindView(position, convertView, parent, dropDownResource);
	}

	private AdapterFilter filter;

	@Override
	public final Filter getFilter() {
		// One filter per adapter, created on first use.
		if (filter == null) {
			filter = new AdapterFilter(this);
		}
		return filter;
	}

	@Override
	public final Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids equal positions, so they change when filtering reorders or removes rows.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		this.rendering = true;
		View ret_v = bindView(position, convertView, parent, viewResource);
		this.rendering = false;
		return ret_v;
	}
}
