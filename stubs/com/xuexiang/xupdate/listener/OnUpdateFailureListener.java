// Stand-in for the XUpdate library (com.xuexiang.xupdate): told about every update failure.
package com.xuexiang.xupdate.listener;

import com.xuexiang.xupdate.entity.UpdateError;

public interface OnUpdateFailureListener {
    void onFailure(UpdateError error);
}
