/*
 * Sends one test label to the printer stored for the code. It uses the texts BarsetActivity
 * currently shows for field 1, field 2 and the barcode, including any name prefix or missing-value
 * text, with a status popup built on the test button.
 */
package com.torralor.by_scan.bar;

import android.view.View;

final class TestClickListener implements android.view.View.OnClickListener {
    TestClickListener(BarsetActivity tf)
    {
        this.activity = tf;
    }
    public final void onClick(View view)
    {
        PrintTool.printLabels(this.activity.field1Text.getText().toString(),this.activity.field2Text.getText().toString(),this.activity.barText.getText().toString(),1
                ,new StatusPopup(this.activity.self,this.activity.testButton),this.activity.savedValue,this.activity.self);
    }
    final BarsetActivity activity;
}
