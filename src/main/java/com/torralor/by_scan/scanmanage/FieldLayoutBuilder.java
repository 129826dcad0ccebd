/*
 * Builds one label and one single-line value TextView for each row of ParaDA.sdCgRows inside a
 * RelativeLayout. Each view is positioned by rules that point at views made in earlier rows. As it
 * goes, it fills the two maps, keyed by each row's column 0, and later rows read earlier views
 * back from them. Rows therefore need distinct keys, or a later row replaces an earlier view in
 * the map. The layout is hidden when there are no rows or the output title equals the
 * sdqh_nosd_item string.
 */
package com.torralor.by_scan.scanmanage;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torralor.by_scan.R;
import com.torralor.scan.ParaDA;

import java.util.Map;

//*****************************
/**
 * 本类创建所有扫描索引字段标签及文本框，它可以被其它含有扫描索引字段标签及文本框的Activity类调用<br>
 */
//****************************
public final class FieldLayoutBuilder {

	/**
	 * Shared counter that hands out view ids starting at 1. Each view made here takes the next
	 * value, so ids differ across repeated calls in the process.
	 */
	static int nextViewId=1;
	
	/**
	 * Adds a label and a value view for each ParaDA.sdCgRows row, keyed by column 0 and titled
	 * by column 1. Field 0 takes a full-width row; after that, fields pair up with odd indexes on
	 * the left and even on the right. Five fields give the rows (0), (1,2), (3,4).
	 */
	public static void layoutFields(Context context,Resources resources,
			RelativeLayout rl, Map valueViews,Map labelViews) {
		// A null argument returns before the layout's visibility is changed.
		if(context==null||resources==null||rl==null||labelViews==null||valueViews==null){
			return;
		}
		if (ParaDA.sdCgRows.length>0&&!ParaDA.outputTitle.equals(resources.getString(R.string.sdqh_nosd_item))) {
			rl.setVisibility(View.VISIBLE);
		} else {
			rl.setVisibility(View.GONE);
		}
		for (int i = 0; i < ParaDA.sdCgRows.length; i++) {
			// 标签定义块
			String colTitle = ParaDA.sdCgRows[i][1];
			TextView tv1 = new TextView(context);
			tv1.setId(nextViewId++);
			tv1.setText(colTitle);
			tv1.setTextColor(resources.getColor(R.color.color7));
			tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) resources
					.getDimensionPixelSize(R.dimen.text_smallsize));
			RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Label placement works as follows. Row 0 sits at the top-left, and row 1 goes under
			// row 0's label. Row 2 goes right of row 1's value and shares its bottom edge. A later
			// even row aligns left with the label two rows back and bottom with the previous
			// label. A later odd row goes under the label two rows back. So row 4 lines up under
			// row 2's label and level with row 3's label.
			if (i == 0) {
				rlp1.addRule(RelativeLayout.ALIGN_PARENT_TOP,
						RelativeLayout.TRUE);
				rlp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
						RelativeLayout.TRUE);
				rlp1.setMargins(resources
						.getDimensionPixelSize(R.dimen.marginleft1), 0, 0, 0);
			} else if (i == 1) {
				rlp1.addRule(RelativeLayout.BELOW,
						((TextView) labelViews.get(ParaDA.sdCgRows[0][0])).getId());
				rlp1.addRule(RelativeLayout.ALIGN_LEFT,
						((TextView) labelViews.get(ParaDA.sdCgRows[0][0])).getId());
				rlp1.setMargins(0, resources
						.getDimensionPixelSize(R.dimen.margintop1), 0, 0);
			} else if (i == 2) {
				// Row 2 is placed from row 1's value view, not its label. That works because the
				// previous iteration stored row 1's value at its end.
				rlp1.addRule(RelativeLayout.RIGHT_OF,
						((TextView) valueViews.get(ParaDA.sdCgRows[i - 1][0])).getId());
				rlp1.addRule(RelativeLayout.ALIGN_BOTTOM,
						((TextView) valueViews.get(ParaDA.sdCgRows[i - 1][0])).getId());
				rlp1.setMargins(resources
						.getDimensionPixelSize(R.dimen.tv_marginleft), 0, 0, 0);
			} else if (i % 2 == 0) {
				rlp1.addRule(RelativeLayout.ALIGN_LEFT, ((TextView) labelViews
						.get(ParaDA.sdCgRows[i - 2][0])).getId());
				rlp1.addRule(RelativeLayout.ALIGN_BOTTOM, ((TextView) labelViews
						.get(ParaDA.sdCgRows[i - 1][0])).getId());

			} else {
				rlp1.addRule(RelativeLayout.BELOW, ((TextView) labelViews
						.get(ParaDA.sdCgRows[i - 2][0])).getId());
				rlp1.addRule(RelativeLayout.ALIGN_LEFT, ((TextView) labelViews
						.get(ParaDA.sdCgRows[i - 2][0])).getId());
				rlp1.setMargins(0, resources
						.getDimensionPixelSize(R.dimen.margintop1), 0, 0);
			}
			rl.addView(tv1, rlp1);
			// The label is stored before its value view is built, because the value's RIGHT_OF and
			// ALIGN_BOTTOM rules below look it up by this row's key.
			labelViews.put(ParaDA.sdCgRows[i][0], tv1);
			// 文本框定义块
			tv1 = new TextView(context);
			tv1.setId(nextViewId++);
			tv1.setTextColor(resources.getColor(R.color.color5));
			tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) resources
					.getDimensionPixelSize(R.dimen.text_smallsize));
			tv1.setSingleLine();
			// Value widths depend on the row. Row 0 and the even rows fill the parent, and row 1
			// takes the fixed et_width. Later odd rows wrap their content and end left of row
			// i-1's label, which sits in the right column, with a right margin as well.
			if (i == 0) {
				rlp1 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				rlp1.setMargins(resources
						.getDimensionPixelSize(R.dimen.tv_marginleft), 0, 0, 0);
			} else if (i == 1) {
				rlp1 = new RelativeLayout.LayoutParams(
						resources.getDimensionPixelSize(R.dimen.et_width),
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				rlp1.setMargins(resources
						.getDimensionPixelSize(R.dimen.tv_marginleft), 0, 0, 0);
			} else if (i % 2 == 0) {
				rlp1 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				rlp1.setMargins(resources
						.getDimensionPixelSize(R.dimen.tv_marginleft), 0, 0, 0);
			} else {
				rlp1 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				rlp1.addRule(RelativeLayout.LEFT_OF, ((TextView) labelViews
								.get(ParaDA.sdCgRows[i - 1][0])).getId());
				rlp1.setMargins(resources
						.getDimensionPixelSize(R.dimen.tv_marginleft), 0,
						resources.getDimensionPixelSize(R.dimen.tv_marginright),
						0);
			}
			// Every value view sits right of its own label and shares that label's bottom edge.
			rlp1.addRule(RelativeLayout.RIGHT_OF, ((TextView) labelViews.get(ParaDA.sdCgRows[i][0]))
					.getId());
			rlp1.addRule(RelativeLayout.ALIGN_BOTTOM, ((TextView) labelViews.get(
					ParaDA.sdCgRows[i][0])).getId());

			rl.addView(tv1, rlp1);
			valueViews.put(ParaDA.sdCgRows[i][0], tv1);
		}
	}
}
