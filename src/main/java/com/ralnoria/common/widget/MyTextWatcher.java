/*
 * Adapts TextWatcher to one no-argument callback: the before and during hooks do nothing, and only
 * afterTextChanged forwards, without passing the edited text on.
 */
package com.ralnoria.common.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher that calls back after every change.
 */
public class MyTextWatcher implements TextWatcher {

    public interface Callback {
        void afterTextChanged();
    }

    private final Callback mCallback;

    public MyTextWatcher(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A null callback is allowed; edits are then ignored.
        if (mCallback != null) {
            mCallback.afterTextChanged();
        }
    }
}
