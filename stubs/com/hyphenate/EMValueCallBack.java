// Stand-in for the Hyphenate (Easemob) IM SDK: value callback of asynchronous calls (off the UI thread).
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
