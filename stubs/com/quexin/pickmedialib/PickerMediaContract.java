// Stand-in for the pickmedialib library (not served by any registry): written for this project from its callers.
package com.quexin.pickmedialib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.ArrayList;

/** Opens PickerMediaActivity with the parameter and turns its answer into a PickerMediaResult. */
public class PickerMediaContract extends ActivityResultContract<PickerMediaParameter, PickerMediaResult> {

    public static final String EXTRA_PARAMETER = "pickmedia.parameter";
    public static final String EXTRA_CODE = "pickmedia.requestCode";
    public static final String EXTRA_DATA = "pickmedia.data";

    // Kept for a result that comes back without data.
    private int lastRequestCode;

    @Override
    public Intent createIntent(Context context, PickerMediaParameter input) {
        lastRequestCode = input.getRequestCode();
        return new Intent(context, PickerMediaActivity.class).putExtra(EXTRA_PARAMETER, input);
    }

    @Override
    public PickerMediaResult parseResult(int resultCode, Intent intent) {
        int code = intent == null ? lastRequestCode : intent.getIntExtra(EXTRA_CODE, lastRequestCode);
        ArrayList<MediaModel> data = intent == null ? null : intent.getParcelableArrayListExtra(EXTRA_DATA);
        boolean ok = resultCode == Activity.RESULT_OK && data != null && !data.isEmpty();
        return new PickerMediaResult(ok, code, ok ? data : new ArrayList<>());
    }
}
