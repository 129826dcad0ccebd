/*
 * Click handler that opens SDLLJLActivity. The current sdName goes through the static
 * ParaDA.outputTitle instead of an intent extra, so it is set before startActivity.
 */
package com.torralor.by_scan.sd;

import android.content.Intent;
import android.view.View;

import com.torralor.scan.ParaDA;

final class SDLLJLOpenListener  implements View.OnClickListener{
    final SDManageActivity activity;

    SDLLJLOpenListener(SDManageActivity manage){
        activity =manage;
    }

    @Override
    public final void onClick(View v) {
        Intent intent= activity.newActivityIntent(SDLLJLActivity.class.getName());
        ParaDA.outputTitle= activity.sdName;
        activity.startActivity(intent);
    }

}
