/*
 * Saves real user changes to the check state of XFDefine rows through MetaDao.setSmAndXf. Changes
 * that arrive while the adapter is rendering are ignored. A new check is refused once countChecked
 * reports two or more.
 */
package com.torralor.by_scan.settings;

import android.widget.CompoundButton;

import com.torralor.by_scan.R;
import com.torralor.scan.DbConfig;
import com.torralor.scan.MetaDao;
import com.torralor.utils.AlertUtils;

import java.util.Map;

final class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    final XFDefineActivity activity;

    ItemCheckListener(XFDefineActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
                                       boolean isChecked) {
        if (!activity.adapter.isRendering())
            // 自动化选择时，不联动
        {
            // The row index comes from the button's tag, so the tag must hold a numeric string
            // within the range of items, or parseInt or get throws.
            int index = Integer.parseInt(String.valueOf(buttonView.getTag()));
            Map<String, Object> amsItem = (Map<String, Object>) activity.items.get(index);
            if (isChecked == ((Boolean) amsItem.get(DbConfig.metaCheck1Fn)).booleanValue())
                // 不处理
                ;
            else if (isChecked && activity.countChecked() >= 2)
                // 不保存
            {
                // Checking is refused when countChecked returns 2 or more; unchecking never
                // calls it.
                AlertUtils.showToastRes(activity.self, R.string.msg_xfdefine_001);
                // Reverting fires this listener again with the opposite value. That value equals
                // the stored metaCheck1Fn flag, so the call falls into the no-op branch and
                // nothing is saved.
                buttonView.setChecked(!isChecked);
            } else
                // 选择
            {
                MetaDao.setSmAndXf(activity.database, amsItem, isChecked);
            }
        }
    }
}
