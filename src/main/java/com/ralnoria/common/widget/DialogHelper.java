/*
 * Builds progress and loading dialogs whose message comes from a string resource id. Callers still
 * show and dismiss them.
 */
package com.ralnoria.common.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

public class DialogHelper {


    public static ProgressDialog getProgressDialog(Context context, int res) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        // The back key can cancel this dialog.
        progressDialog.setCancelable(true);
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                    // Returning true marks the search key as handled so it does nothing here;
                    // every other key gets default handling.
                    return true;
                }
                return false;
            }
        });
        // res must be a string resource id; the lookup fails for an unknown id.
        progressDialog.setMessage(context.getResources().getString(res));
        return progressDialog;
    }


    /**
     * Unlike the progress dialog, this one cannot be dismissed by the back key or an outside
     * touch.
     */
    public static MyLoadingDailog getLoadingDialog(Context context, int res) {
        return new MyLoadingDailog.Builder(context)
                .setMessage(context.getResources().getString(res))
                .setCancelable(false)
                .setCancelOutside(false)
                .create();
    }

}
