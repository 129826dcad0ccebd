/*
 * Shows a List of Map rows as a table, with one line of TextViews per row and one view per column
 * side by side. An optional header line from addHeader uses the same widths. Per-column pixel
 * widths are kept in columnWidthMap, keyed by column id key. computeWidths fills that map either
 * evenly or from the byte lengths of each key and of up to 20 rows' values, scaled to the width
 * given by setWidth. createView runs a data pass when it builds a fresh view for position 0, and
 * that pass also resizes the registered header views. bindView then fills texts, checked states
 * and listeners for every row.
 */
package com.torralor.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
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
import com.torralor.scan.DbConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The Integer-keyed listener HashMap is what the UseSparseArrays lint check flags, so both checks
 * are turned off for the class.
 */
@SuppressLint({ "UseSparseArrays", "DefaultLocale" })
public final class TableAdapter extends BaseAdapter implements Filterable {
    /**
     * Constructor.
     *
     * @param context         The current context.
     * @param items           A List of Maps containing the data of the items to be
     *                        displayed.
     * @param fromKeys        A list of column names represented in the Maps to be bound.
     * @param toColumns       The columns to display: id key and label of each.
     */
    public TableAdapter(Context context, List<?> items, String[] fromKeys,
                        String[][] toColumns) {
        super();
        // The list is kept by reference and not copied.
        this.items = items;
        this.columnKeys = fromKeys;
        this.columns = toColumns;
        this.columnIds = new int[this.columns.length];
        for (int i = 0; i < toColumns.length; i++) {
            // Each view id is the String hash of the column's id key. Row cells and header views
            // get the same id, which findViewById and the listener lookup rely on.
            this.columnIds[i] = toColumns[i][0].hashCode();
        }
        this.context = context;
        this.resources = context.getResources();
        // Rows and drop-down rows always inflate this one layout, whatever the caller passes.
        this.dropDownLayout = R.layout.lv_item_smjl;
        this.layoutId = R.layout.lv_item_smjl;
        // Cache the LayoutInflate to avoid asking for a new one each time.
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // All maps are created here, so computeWidths and bindView can use them without null
        // checks.
        this.listeners = new HashMap();
        this.headerViews = new HashMap();
        this.cellViews = new HashMap();
        this.headerWidths = new HashMap();
        this.columnWidthMap = new HashMap();

    }


    /**
     * Create view.
     *
     * @param position    The position of the item in the list.
     * @param convertView The view to be reused if any.
     * @param parent      The parent view group.
     * @param resource    the resource
     * @return the view corresponding to the data at the specified position
     */
    private View createView(int position, View convertView, ViewGroup parent,
                            int resource) {
        // Only a null convertView builds new cells. A reused view keeps the cells, widths and
        // holder it was built with, and then goes through bindView like any row.
        View view = null;

        try {

            if (convertView == null) {

                view = this.inflater.inflate(resource, parent, false);

                // Building a fresh view for the first position starts a width pass, so rows and
                // header follow the current data. computeWidths returns early when the item count
                // has not changed since its last data pass.
                if (position == 0) {
                    computeWidths(false);
                }

                if (view instanceof RelativeLayout) {

                    RelativeLayout rlt = (RelativeLayout) view;

                    RelativeLayout.LayoutParams params = null;

                    TextView tv;

                    for (int i = 0; i < this.columns.length; i++) {

                        tv = new TextView(rlt.getContext());
                        tv.setTextColor(resources.getColor(R.color.color6));
                        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension's pixel size is
                        // applied as is.
                        tv.setTextSize(0, resources.getDimensionPixelSize(R.dimen.text_tinyersize));
                        tv.setPadding(resources.getDimensionPixelSize(R.dimen.lb_row_column_paddingleft), 0, 0, 0);
                        tv.setSingleLine(false);

                        tv.setId(this.columns[i][0].hashCode());

                        // columnWidthMap must already hold every column key at this point, filled
                        // by addHeader or by the pass above. A missing entry unboxes null and
                        // throws, and the catch below then returns the row without its remaining
                        // cells.
                        int sumWidth = (int) columnWidthMap.get(this.columns[i][0]);
                        params = new RelativeLayout.LayoutParams(sumWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        if (i == 0) {
                            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        } else {
                            // cellViews still holds the previous column's view from this same
                            // loop, so each cell is placed right of its left neighbour. Index 0 is
                            // pinned to the left edge.
                            params.addRule(RelativeLayout.RIGHT_OF, ((TextView) cellViews.get(this.columns[i - 1][0])).getId());
                        }

                        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                        // Cells whose column key equals one of these four DbConfig names, ignoring
                        // case, are left-aligned. All other cells keep TextView's default gravity.
                        if (DbConfig.scanQtyFn.equalsIgnoreCase(this.columns[i][0])
                                || DbConfig.scanStockFn.equalsIgnoreCase(this.columns[i][0])
                                || DbConfig.dbScanQtyFn.equalsIgnoreCase(this.columns[i][0])
                                || DbConfig.dbScanStockFn.equalsIgnoreCase(this.columns[i][0])
                        ) tv.setGravity(Gravity.LEFT);

                        rlt.addView(tv, params);
                        cellViews.put(this.columns[i][0], tv);

                    }

                }
                // Cache the needed views in the viewCache to avoid looking for
                // them at each row display.
                View[] holder = new View[this.columnIds.length];
                View view2;
                int len = this.columnIds.length;
                for (int i = 0; i < len; i++) {
                    // Slot i of the holder matches columnIds[i] and columnKeys[i]. An id with no
                    // matching view leaves a null slot that bindView skips.
                    view2 = view.findViewById(this.columnIds[i]);
                    holder[i] = view2;
                }
                view.setTag(holder);
            } else {
                view = convertView;
            }

            bindView(position, view);
        } catch (Exception e) {
            // the row is returned as far as it could be built
        }
        // Any exception is dropped, and the row is returned as far as it was built, or null if
        // inflation failed.
        return view;
    }

    /**
     * Bind a view by binding its sub views. Only View which ids are declared in
     * the "to" parameter are modified.
     *
     * @param position   The position of the item in the list of items.
     * @param ref        The row view associated with the item.
     */
    private void bindView(int position, View ref) {
        // A position past the end of the current list leaves the row as it was.
        if (this.items.size() > position)
        {
            Map item = (Map) this.items.get(position);
            if (item != null) {
                // When lockCheck is set and isReady returns true, listeners are still attached but
                // values are not written. With no check set, values are always bound.
                ReadyCheck cb = this.lockCheck;

                View[] holder = (View[]) ref.getTag();

                String[] from = this.columnKeys;
                for (int i = 0, len = this.columnIds.length; i < len; i++) {
                    View v = holder[i];
                    if (v != null) {
                        // For position 0, each cell's width is reset from columnWidthMap so a
                        // reused view picks up widths from a newer pass. Cells at other positions
                        // keep the width their view was created with.
                        if (position == 0 && v instanceof TextView) {
                            String key = from[i];
                            int w = (int) columnWidthMap.get(key);
                            ((TextView) v).getLayoutParams().width = w;
                        }

                        Object obj = item.get(from[i]);
                        String text;
                        // A null value is shown as an empty string.
                        text = obj == null ? "" : obj.toString();
                        if (text == null) {
                            text = "";
                        }

                        final boolean input = cb != null ? cb.isReady() : false;

                        // attach a registered listener, if any, to the view
                        Map logic = this.listeners;
                        // Listeners are found by the view id, which is the boxed key hash. The
                        // position goes into the cell's own tag for the listener to read, and the
                        // row's holder tag is not touched.
                        if (logic.containsKey(v.getId())) {

                            if (logic.get(v.getId()) instanceof OnCheckedChangeListener) {
                                v.setTag(position);
                                if (v instanceof CheckBox)
                                    ((CheckBox) v)
                                            .setOnCheckedChangeListener((OnCheckedChangeListener) logic
                                                    .get(v.getId()));
                                else if (v instanceof RadioButton)
                                    ((RadioButton) v)
                                            .setOnCheckedChangeListener((OnCheckedChangeListener) logic
                                                    .get(v.getId()));
                            } else if (logic.get(v.getId()) instanceof OnClickListener) {

                                v.setTag(position);
                                if (v instanceof Button)
                                    ((Button) v).setOnClickListener((OnClickListener) logic
                                            .get(v.getId()));

                            } else if (logic.get(v.getId()) instanceof OnLongClickListener) {
                                v.setTag(position);
                                if (v instanceof Button)
                                    ((Button) v).setOnLongClickListener((OnLongClickListener) logic
                                            .get(v.getId()));

                            }
                        }
                        if (!input) {
                            boolean bound = false;

                            // Checkable must come before TextView because CheckBox and RadioButton
                            // are both. Testing TextView first would set their text instead of
                            // their state.
                            if (v instanceof Checkable) {
                                if (obj instanceof Boolean) {
                                    ((Checkable) v).setChecked((Boolean) obj);
                                    if (((Checkable) v).isChecked())
                                        ref.setBackgroundResource(R.drawable.lv_bg1);
                                    else
                                        ref.setBackgroundResource(R.drawable.lv_bg2);
                                    bound = true;
                                } else {
                                    // A non-Boolean value for a Checkable throws here. createView
                                    // swallows the exception, and the rest of the row stays
                                    // unbound.
                                    throw new IllegalStateException(
                                            v.getClass().getName()
                                                    + " should be bound to a Boolean, not a "
                                                    + obj.getClass());
                                }
                            } else if (v instanceof TextView) {
                                ((TextView) v).setText(text);
                                bound = true;
                            } else if (v instanceof CheckBox) {
                            }

                            if (!bound) {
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
    }

    /**
     * Column width factors, indexed by column count.
     */
    private static final double[][] COLUMN_FACTORS = {
            {0},
            {1.1, 1},
            {1.3, 0.8, 0.5},
            {2, 1, 0.5, 0.3}
    };


    /**
     * Computes the column widths from the header keys and, unless empty is set,
     * from the content of the first rows.
     */
    private void computeWidths(boolean empty) {
        // With no columns there is nothing to size, and columnWidthMap stays as it was.
        if (this.columns == null || this.columns.length <= 0) {
            return;
        }

        // In data passes, an unchanged item count skips the pass, so new content with the same
        // count keeps the old widths. lastSize starts at 0, so an empty list also returns here.
        if (!empty) {
            if (this.lastSize == this.items.size()) return;
            else this.lastSize = this.items.size();

            // At most 20 rows are sampled, so once every column has a width a list that grows past
            // 20 is not measured again.
            if (this.items.size() > 20) {
                if (this.columnWidthMap.size() >= this.columns.length) {
                    return;
                }
            }
        }

        //preprocess for header
        Map colWidthOut = new HashMap();
        for (int i = 0; i < this.columns.length; i++) {
            String key = this.columns[i][0];
            // The column's starting measure is its id key, not its display label, counted as bytes
            // in the platform default charset. A character that encodes to several bytes therefore
            // counts as more than one.
            double width = key.getBytes().length;

            // Duplicate keys keep the largest measure seen.
            if (!colWidthOut.containsKey(key)) {
                colWidthOut.put(key, width);
            } else if (width > (double) colWidthOut.get(key)) {
                colWidthOut.put(key, width);
            }
        }

        double totalAllWidth = 0;
        if (!empty) {
            if (this.items != null && this.items.size() > 0) {
                // Each column keeps the largest byte length found among its key and the sampled
                // rows' values.
                int rowCount = this.items.size() > 20 ? 20 : this.items.size();
                for (int i = 0; i < rowCount; i++) {
                    Map item = (Map) this.items.get(i);
                    if (item != null) {
                        for (int j = 0; j < this.columns.length; j++) {
                            Object obj = item.get(this.columns[j][0]);
                            String text = obj == null ? "" : obj.toString();
                            double width = text.getBytes().length;

                            if (!colWidthOut.containsKey(this.columns[j][0])) {
                                colWidthOut.put(this.columns[j][0], width);
                            } else if (width > (double) colWidthOut.get(this.columns[j][0])) {
                                colWidthOut.put(this.columns[j][0], width);
                            }
                        }
                    }
                }
            } else return;
            // Raw byte lengths now become scores that grow ever more slowly. Lengths from 9 to 15
            // stay as they are, and anything below 9 is raised to 9. Higher bands are compressed,
            // so 45 bytes gives (45 - 30) / 9 + 20 ≈ 21.67 and 100 bytes gives (100 - 60) / 81 +
            // 23 ≈ 23.49.
            double extraSpace = 0.05;
            double colWidth;
            int step;
            int colCount;
            double sumWidth = 0;
            for (int i = 0; i < this.columns.length; i++) {
                colWidth = (double) colWidthOut.get(this.columns[i][0]);
                // The top bands give fixed scores. Lengths from 121 to 632 give 27, from 633 to
                // 1024 give 28, from 1025 to 1144 give 30, and above 1144 give 31.
                if (colWidth > 1024) {
                    step = colWidth - 120 > 1024 ? 3 : 2;
                    colWidth = 26 + step + 2;
                } else if (colWidth > 120) {
                    step = colWidth - 120 > 512 ? 2 : 1;
                    colWidth = 24 + step + 2;
                } else if (colWidth > 60) {
                    colWidth = (colWidth - 60) / 81 + 23;
                } else if (colWidth > 30) {
                    colWidth = (colWidth - 30) / 9 + 20;
                } else if (colWidth > 15) {
                    colWidth = (colWidth - 15) / 3 + 15;
                } else if (colWidth < 9) colWidth = 9;

                // the first four columns get extra space by position
                if (i < 4) {
                    // Only the first four columns are counted. dynCol is the column's 1-based
                    // position among them.
                    colCount = this.columns.length > 4 ? 4 : this.columns.length;
                    int dynCol = i + 1 > colCount ? colCount : i + 1;

                    double defExtra = i == 0 ? 1.5 : 0.3;
                    double colFactor;
                    // The factor is taken from the row at colCount - 1, at the column's position.
                    // When colCount is 4, or for the last counted column, defExtra is used
                    // instead.
                    if (colCount >= COLUMN_FACTORS.length || dynCol >= COLUMN_FACTORS[colCount - 1].length) {
                        colFactor = defExtra;
                    } else colFactor = COLUMN_FACTORS[colCount - 1][dynCol - 1];

                    // snap scales the factor by the number of counted columns to the right, so the
                    // last counted column gets 0. Three columns give 1.3 × 2 = 2.6, 0.8 × 1 = 0.8
                    // and 0. Four or more give 4.5, 0.6, 0.3 and 0.
                    double snap = colFactor * (colCount - dynCol);
                    if (snap < 0) snap = 0.1;
                    colWidth = colWidth + snap;
                    // Only the first four columns add to sumWidth. Later columns keep their score
                    // but are not part of the total used for scaling.
                    sumWidth += colWidth;

                }

                colWidthOut.put(this.columns[i][0], colWidth);
            }
            // The 0.05 is added to the counted total, so the scaled widths of the counted columns
            // sum to slightly less than the full width.
            totalAllWidth = sumWidth + extraSpace;
        }

        // The fallback width is set only once. It is the given width divided by the column count
        // capped at 4, so 1080 with three columns gives 360. Without a width, the integer resource
        // is used.
        if (this.columnWidth <= 0) {
            if (width > 0 && this.columns.length > 0) {
                int len = this.columns == null ? 4 : this.columns.length;
                if (len <= 0) len = 4;
                len = len > 4 ? 4 : len;
                this.columnWidth = width / len;
            } else {
                this.columnWidth = this.resources.getInteger(R.integer.lb_default_column_width);
            }
        }
        double columnWidth2 = this.columnWidth;

        int i;
        for (i = 0; i < this.columns.length; i++) {
            if (empty) this.columnWidthMap.put(this.columns[i][0], (int) columnWidth2);
            else {
                double colWidth = (double) colWidthOut.get(this.columns[i][0]);
                // As an example, take maximum lengths of 45, 15 and 5 bytes over three columns.
                // Their scores with the positional extras are 24.27, 15.8 and 9, for a total of
                // 49.12. At width 1080 these become 533, 347 and 197 pixels. A result of 0, as
                // when setWidth was never called, falls back to the default column width.
                this.columnWidthMap.put(this.columns[i][0], (int) (colWidth * this.width / totalAllWidth) > 0 ? (int) (colWidth * this.width / totalAllWidth) : (int) columnWidth2);
            }
        }
        Set<String> set = this.headerViews.keySet();

        // Header views registered by addHeader are resized so they stay aligned with the row
        // cells.
        for (String val : set) {
            TextView prevView = (TextView) this.headerViews.get(val);
            prevView.getLayoutParams().width = (int) this.columnWidthMap.get(val);
        }
    }

    /**
     * Sets the list width
     *
     * @param width
     */
    public void setWidth(int width) {
        // This must be called before widths are computed for them to scale to the list. A width of
        // 0 leaves every column at the fallback width.
        this.width = width;
    }

    /**
     * Method to add list header
     *
     * @param layout
     */
    public final void addHeader(RelativeLayout layout) {
        // The header pass gives every column the same fallback width, because the row data has not
        // been measured yet. The first data pass in createView later resizes these headers.
        computeWidths(true);
        for (int i = 0; i < this.columns.length; i++) {
            TextView tv;
            RelativeLayout.LayoutParams params;

            tv = new TextView(layout.getContext());
            tv.setId(this.nextId++);
            tv.setText(this.columns[i][1]);
            tv.setTextColor(resources.getColor(R.color.color9));
            tv.setTextSize(0, resources.getDimensionPixelSize(R.dimen.text_tinyersize));
            tv.setPadding(resources.getDimensionPixelSize(R.dimen.lb_header_column_paddingleft), 0, 0, 0);
            tv.setSingleLine(false);

            // This replaces the id taken from nextId. Headers end up with the same key-hash ids as
            // the row cells.
            tv.setId(this.columns[i][0].hashCode());

            int sumWidth = (int) columnWidthMap.get(this.columns[i][0]);
            params = new RelativeLayout.LayoutParams(sumWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);

            if (i == 0) {
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            } else {
                // Each later header sits right of the previous one and is bottom-aligned with it,
                // so labels that wrap to different heights share a baseline row.
                params.addRule(RelativeLayout.RIGHT_OF, ((TextView) headerViews.get(this.columns[i - 1][0])).getId());
                params.addRule(RelativeLayout.ALIGN_BOTTOM, ((TextView) headerViews.get(this.columns[i - 1][0])).getId());
            }

            tv.setGravity(Gravity.LEFT);
            layout.addView(tv, params);
            this.headerWidths.put(this.columns[i][0], sumWidth);
            // Registering the view here lets computeWidths resize it after each data pass.
            this.headerViews.put(this.columns[i][0], tv);
        }
    }


    /**
     * last dataset size for caching
     */
    private int lastSize = 0;

    @Override
    public int getCount() {
        return this.items.size();
    }

    /**
     * Get drop down view
     * {@inheritDoc}
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent, this.dropDownLayout);
    }

    @Override
    public Filter getFilter() {
        if (this.filter == null) {
            // One filter is created per adapter and reused for every query.
            this.filter = new SearchFilter(this, (byte) 0);
        }
        return this.filter;
    }

    @Override
    public Object getItem(int pos) {
        return this.items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The id is the position, so an item's id changes when its position in the list changes.
        return pos;
    }

    /**
     * Get view.
     * {@inheritDoc}
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return createView(position, convertView, parent, this.layoutId);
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
    private ReadyCheck lockCheck;
    /**
     * A Filter used to filter the adapter.
     */
    private SearchFilter filter;
    /**
     * A copy of the original mItems array, initialized from and then used
     * instead as soon as the mFilter ArrayFilter is used. mItems will then
     * only contain the filtered values.
     */
    ArrayList filteredItems;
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
     * default column width;
     */
    int columnWidth = 0;
    /**
     * column header widths;
     */
    private Map headerWidths;
    /**
     * column widths;
     */
    private Map columnWidthMap;
    /**
     * header views.
     */
    private Map headerViews;

    /**
     * cell views.
     */
    private Map cellViews;

    /**
     * context.
     */
    Context context;


}
