/*
 * Shows a list of Map rows through label/value TextViews that are built in code and added to each
 * inflated row. When convertView is null, createView inflates the layout. If the root is a
 * RelativeLayout, it adds one label and one value view per column: the first column sits alone on
 * its line, and later columns go two to a line. Each value view gets the hash of its column key as
 * its id. These views are found once and kept as a View array in the row's tag. bindView reads
 * that array on every getView or getDropDownView call to set texts, checked states and registered
 * listeners. Filtering uses a lazily built MapListFilter, which replaces the items list that this
 * adapter reads.
 */
package com.torralor.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torralor.by_scan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The listener map uses Integer keys in a HashMap, which the UseSparseArrays lint check would
 * report, so both checks are turned off for the whole class.
 */
@SuppressLint({"UseSparseArrays", "DefaultLocale"})
public final class MapListAdapter extends BaseAdapter implements Filterable
{
    /**
     * Constructor
     * 
     * @param context The current context.
     * @param items A List of Maps to display.
     * @param resource The item layout to use.
     * @param fromKeys The names of the data properties represented in the
     *            ListItems to be bound.
     * @param toColumns The columns to display: id key and label of each.
     */
    public MapListAdapter(Context context, List<?> items, int resource, String[] fromKeys, String[][] toColumns)
    {
        super();
        // The list is kept by reference. MapListFilter later points this field at its own result
        // lists.
        this.items = items;
        this.layoutId = resource;
        // Drop-down rows are built from the same layout as normal rows.
        this.dropDownLayout = resource;
        this.columnKeys = fromKeys;
        this.columns = toColumns;
        // Each column id is the String hash of the column's id key, columns[i][0]. createView
        // gives the value view the same id, so findViewById(columnIds[i]) returns it. fromKeys
        // must be parallel to toColumns, because bindView reads the value for holder slot i by
        // columnKeys[i].
        this.columnIds = new int[columns.length];
        for (int i = 0; i < toColumns.length; i++)
        {
            columnIds[i] = toColumns[i][0].hashCode();
        }
        
        // Cache the LayoutInflate to avoid asking for a new one each time.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // The listeners field is still null here, so getListeners creates the map.
        listeners = getListeners();
        this.resources = context.getResources();
        // Maps each column id key to the value view most recently created for it. Every newly
        // built row overwrites these entries.
        cellViews = new HashMap();
        
        this.context = context;
        
    }
    
    // Both getView and getDropDownView call this; only the layout resource differs. A null
    // convertView gets a freshly inflated row with its column views and holder. A reused view must
    // have been built here earlier, because bindView relies on the holder in its tag.
    private View createView(int position, View convertView, ViewGroup parent, int resource)
    {
        View view = null;
        
        try
        {
            
            if (convertView == null)
            {
                view = inflater.inflate(resource, parent, false);
                if (view instanceof RelativeLayout)
                {
                    RelativeLayout rlt = (RelativeLayout) view;
                    
                    RelativeLayout prevPair = null;
                    
                    TextView labelTv = null;
                    TextView valueTv = null;
                    
                    // The width is measured once and cached in the field, with 0 meaning not yet
                    // known. The dimension resource is the fallback when the context is not an
                    // Activity or ViewUtils.getScreenWidth returns 0.
                    if (width == 0 && context instanceof Activity)
                    {
                        width = ViewUtils.getScreenWidth((Activity) context);
                    }
                    if (width == 0)
                    {
                        width = resources.getDimensionPixelSize(R.dimen.et_width);
                    }
                    // Only odd columns, which open a line, get this fixed value width, which
                    // leaves room for the even column beside them. For example, a width of 1080
                    // gives (int)(1080 / 2.2) = 490 pixels.
                    int valueWidth = (int) (width / 2.2);
                    RelativeLayout.LayoutParams params = null;
                    RelativeLayout pairLl = null;
                    for (int i = 0; i < columns.length; i++)
                    {
                        
                        // each row holds up to two label/value pairs
                        if (i == 0 || i % 2 == 1)
                        {
                            // Index 0 and each odd index open a new inner layout, so five columns
                            // are laid out as [0], [1, 2], [3, 4]. An even index adds its views to
                            // the line its odd predecessor opened.
                            pairLl = new RelativeLayout(context);
                            // nextId starts at 1000 and keeps rising across all rows this adapter
                            // builds, so container and label ids are distinct within a row. That
                            // lets the BELOW and RIGHT_OF rules anchor on them.
                            pairLl.setId(nextId++);
                            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            
                            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                            params.setMargins(resources.getDimensionPixelSize(R.dimen.ll_marginleft), 0, 0, 0);
                            
                            // The first line is pinned to the parent's top and takes the left
                            // margin. Each later line goes below the previous one, and setMargins
                            // replaces the left margin with a top margin.
                            if (prevPair != null)
                            {
                                params.addRule(RelativeLayout.BELOW, prevPair.getId());
                                params.setMargins(0, resources.getDimensionPixelSize(R.dimen.ll_margintop), 0, 0);
                            }
                            else
                            {
                                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            }
                            
                            rlt.addView(pairLl, params);
                            
                            prevPair = pairLl;
                        }
                        // Label
                        String labelText = columns[i][1];
                        labelTv = new TextView(rlt.getContext());
                        labelTv.setId(nextId++);
                        labelTv.setText(labelText);
                        labelTv.setTextColor(resources.getColor(R.color.colorB));
                        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension's pixel size is
                        // used without further scaling.
                        labelTv.setTextSize(0, resources.getDimensionPixelSize(R.dimen.text_tinysize3));
                        labelTv.setSingleLine(false);
                        
                        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        if (i == 0)
                        {
                            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                            
                        }
                        else if (i % 2 == 1)
                        {
                            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        }
                        else
                        {
                            // valueTv still holds the value view of the odd column built in the
                            // previous iteration on this line. The even column's label is
                            // therefore placed to its right.
                            params.addRule(RelativeLayout.RIGHT_OF, valueTv.getId());
                            
                            params.setMargins(resources.getDimensionPixelSize(R.dimen.ll_value_marginright), 0, 0, 0);
                        }
                        
                        pairLl.addView(labelTv, params);
                        
                        // Value
                        valueTv = new TextView(rlt.getContext());
                        valueTv.setTextColor(resources.getColor(R.color.color6));
                        valueTv.setTextSize(0, resources.getDimensionPixelSize(R.dimen.text_tinysize2));
                        valueTv.setSingleLine(false);
                        // This id equals columnIds[i], so the holder lookup below finds this view.
                        valueTv.setId(columns[i][0].hashCode());
                        
                        if (i == 0)
                        {
                            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(resources.getDimensionPixelSize(R.dimen.tv_marginleft), 0, 0, 0);
                        }
                        else if (i % 2 == 1)
                        {
                            // Column 0 and the even columns stretch to fill the rest of their
                            // line. The odd column is held to valueWidth so that its partner fits.
                            params = new RelativeLayout.LayoutParams(valueWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(resources.getDimensionPixelSize(R.dimen.tv_marginleft), 0, 0, 0);
                        }
                        else
                        {
                            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(resources.getDimensionPixelSize(R.dimen.tv_marginleft), 0, 0, 0);
                        }
                        
                        params.addRule(RelativeLayout.RIGHT_OF, labelTv.getId());
                        params.addRule(RelativeLayout.ALIGN_TOP, labelTv.getId());
                        
                        pairLl.addView(valueTv, params);
                        
                        // Entries are keyed by the column's id key and hold the latest row's value
                        // view.
                        cellViews.put(columns[i][0], valueTv);
                        
                        
                    }
                    
                    
                }
                // Cache the needed views in the viewCache to avoid looking for
                // them at each row display.
                View[] tag = new View[columnIds.length];
                View view2;
                int len = columnIds.length;
                for (int i = 0; i < len; i++)
                {
                    // findViewById searches the whole row, so a layout that is not a
                    // RelativeLayout but already has views with these ids works too. An id that
                    // matches nothing leaves a null slot, and bindView skips it.
                    view2 = view.findViewById(columnIds[i]);
                    tag[i] = view2;
                }
                view.setTag(tag);
            }
            else
            {
                // A reused row keeps the holder array set in its tag when it was first built.
                view = convertView;
            }
            
            bindView(position, view);
        }
        catch (Exception e)
        {
            // the row is returned as far as it could be built
        }
        
        // Any exception from inflating or binding is dropped. The caller then gets the row as far
        // as it was bound, or null if inflation itself failed.
        return view;
        
    }
    
    // Creates the listener map on first use; later calls return the same instance.
    private Map getListeners()
    {
        if (listeners == null)
            listeners = new HashMap();
        return listeners;
    }
    
    /**
     * Bind a view by binding its sub views. Only View which ids are declared in
     * the "to" parameter are modified.
     * 
     * @param position The position of the item in the data list.
     * @param row The main View associated to the item to be bound.
     */
    private void bindView(int position, View row)
    {
        // A position at or past the end of the current, possibly filtered, list leaves the row as
        // it was.
        if (items.size() > position)
        {
            Map item = (Map) items.get(position);
            if (item != null)
            {
                EnabledCheck cb = this.enabledCheck;
                
                View[] holder = (View[]) row.getTag();
                
                String[] from = columnKeys;
                for (int i = 0, len = columnIds.length; i < len; i++)
                {
                    View v = holder[i];
                    if (v != null)
                    {
                        Object obj = item.get(from[i]);
                        String text;
                        // A null value is shown as an empty string.
                        text = obj == null ? "" : obj.toString();
                        if (text == null)
                        {
                            text = "";
                        }
                        
                        // When an EnabledCheck is set and returns true, listeners are still
                        // attached but values are not written. With no check set, input is false
                        // and values are always bound.
                        final boolean input = cb != null ? cb.isEnabled() : false;
                        
                        // attach a registered listener, if any, to the view
                        Map logic = getListeners();
                        // Listeners are looked up by the view's id, which is the boxed column key
                        // hash. The row position is stored in the cell view's own tag, so a shared
                        // listener can read which row fired. The row's tag, which holds the holder
                        // array, is left unchanged.
                        if (logic.containsKey(v.getId()))
                        {
                            
                            if (logic.get(v.getId()) instanceof OnCheckedChangeListener)
                            {
                                v.setTag(position);
                                if (v instanceof CheckBox) ((CheckBox) v).setOnCheckedChangeListener((OnCheckedChangeListener) logic.get(v.getId()));
                                else if (v instanceof RadioButton) ((RadioButton) v).setOnCheckedChangeListener((OnCheckedChangeListener) logic.get(v.getId()));
                            }
                            else if (logic.get(v.getId()) instanceof OnClickListener)
                            {
                                
                                v.setTag(position);
                                if (v instanceof Button) ((Button) v).setOnClickListener((OnClickListener) logic.get(v.getId()));
                                
                            }
                            else if (logic.get(v.getId()) instanceof OnLongClickListener)
                            {
                                v.setTag(position);
                                if (v instanceof Button) ((Button) v).setOnLongClickListener((OnLongClickListener) logic.get(v.getId()));
                                
                            }
                        }
                        if (!input)
                        {
                            boolean bound = false;
                            
                            // Checkable is tested before TextView because CheckBox and RadioButton
                            // are both. Testing TextView first would set their text instead of
                            // their checked state.
                            if (v instanceof Checkable)
                            {
                                if (obj instanceof Boolean)
                                {
                                    ((Checkable) v).setChecked((Boolean) obj);
                                    // The whole row's background follows the checked state.
                                    if (((Checkable) v).isChecked()) row.setBackgroundResource(R.drawable.lv_bg1);
                                    else row.setBackgroundResource(R.drawable.lv_bg2);
                                    bound = true;
                                }
                                else
                                {
                                    // A Checkable whose value is not a Boolean throws here.
                                    // createView catches the exception, so the row keeps only the
                                    // columns bound before this one.
                                    throw new IllegalStateException(v.getClass().getName() + " should be bound to a Boolean, not a " + obj.getClass());
                                }
                            }
                            else if (v instanceof TextView)
                            {
                                ((TextView) v).setText(text);
                                bound = true;
                            }
                            else if (v instanceof CheckBox)
                            {
                            }
                            
                            if (!bound)
                            {
                                throw new IllegalStateException(v.getClass().getName() + " is not a " + " view that can be bounds by this BlnAdapter");
                            }
                        }
                    }
                }
            }
        }
    }
    
    @Override
    public int getCount()
    {
        // Counts the current list, which after filtering is the filtered one.
        return items.size();
    }
    
    /**
     * Get drop down view
     * {@inheritDoc}
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        return createView(position, convertView, parent, dropDownLayout);
    }
    
    @Override
    public Filter getFilter()
    {
        if (filter == null)
        {
            // One filter is created per adapter and reused for every query.
            filter = new MapListFilter(this);
        }
        return filter;
    }
    
    @Override
    public Object getItem(int pos)
    {
        return items.get(pos);
    }
    
    @Override
    public long getItemId(int pos)
    {
        // The id is the position, so an item's id changes when filtering moves it.
        return pos;
    }
    
    /**
     * Get view.
     * {@inheritDoc}
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return createView(position, convertView, parent, layoutId);
    }
    
    /**
     * Key id.
     */
    String keyIdTag = "keyid";
    /**
     * Key listener.
     */
    String keyListenerTag = "keylistener";
    /**
     * layout id.
     */
    private int layoutId;
    /**
     * List items.
     */
    List items;
    /**
     * The drop down layout.
     */
    private int dropDownLayout;
    /**
     * The column keys.
     */
    String[] columnKeys;
    /**
     * Associations between column names and the keys used to retrieve
     * ListItem's data..
     */
    String[][] columns;
    /**
     * The ints columns ids.
     */
    int[] columnIds;
    
    /**
     * Layout inflater.
     */
    private LayoutInflater inflater;
    /**
     * Listeners.
     */
    Map listeners;
    /**
     * enabled check.
     */
    private EnabledCheck enabledCheck;
    /**
     * A Filter used to filter the adapter.
     */
    private MapListFilter filter;
    /**
     * A copy of the original mItems array, initialized from and then used
     * instead as soon as the mFilter ArrayFilter is used. mItems will then
     * only contain the filtered values.
     */
    ArrayList originalItems;
    /**
     * id.
     */
    private int nextId = 1000;
    /**
     * resources ref.
     */
    private Resources resources;
    /**
     * screen width.
     */
    int width = 0;
    /**
     * cell views.
     */
    private Map cellViews;
    /**
     * context.
     */
    Context context;
    
}
