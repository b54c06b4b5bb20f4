// Stand-in for the Android-PickerView library: callback with the picked time and the view passed to show().
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
