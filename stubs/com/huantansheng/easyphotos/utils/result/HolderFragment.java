// Stand-in for the EasyPhotos library (com.huantansheng.easyphotos): a headless retained fragment that starts the
// album screen for a result and passes the result to the SelectCallback.
package com.huantansheng.easyphotos.utils.result;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

import java.util.ArrayList;

public class HolderFragment extends Fragment {
    private static final String TAG = "EasyPhotosHolderFragment";
    private static final int REQUEST_CODE = 0x5e;

    private SelectCallback callback;

    public static HolderFragment get(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        HolderFragment fragment = (HolderFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new HolderFragment();
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    public void startAlbum(SelectCallback callback) {
        this.callback = callback;
        startActivityForResult(new Intent(requireContext(), EasyPhotosActivity.class), REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        SelectCallback cb = callback;
        callback = null;
        if (resultCode != Activity.RESULT_OK || data == null || cb == null) {
            return;
        }
        ArrayList<Photo> photos = data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS);
        ArrayList<String> paths = data.getStringArrayListExtra(EasyPhotos.RESULT_PATHS);
        boolean original = data.getBooleanExtra(EasyPhotos.RESULT_SELECTED_ORIGINAL, false);
        cb.onResult(photos != null ? photos : new ArrayList<>(), paths != null ? paths : new ArrayList<>(), original);
    }
}
