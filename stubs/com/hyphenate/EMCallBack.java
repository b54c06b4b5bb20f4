// Stand-in for the Hyphenate (Easemob) IM SDK: result callback of asynchronous calls (off the UI thread).
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
