/*
 * Queries the media store for external images on an IO thread and shows them in a three-column
 * grid built in code. The query fills two parallel lists, content Uris and file paths, which are
 * swapped in together on the main thread so that one index names the same image in both. A tap
 * reads both lists at the row's current position and returns them to the host activity.
 */
package com.hyphenate.easeim.section.chat.fragment;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.manager.EaseThreadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the device's images, newest first. Tapping one finishes the host activity with
 * RESULT_OK and the extras "uri" (content Uri as text) and "path" (file path, may be null).
 */
public class ImageGridFragment extends Fragment {
    /**
     * Kept so the load callback can refresh the adapter; it stays null until onCreateView runs.
     */
    private RecyclerView recyclerView;
    /**
     * uris and paths are parallel: index i of each belongs to the same image, and only the main
     * thread changes them.
     */
    private final List<Uri> uris = new ArrayList<>();
    private final List<String> paths = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 3));
        recyclerView.setAdapter(new GridAdapter());
        return recyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadImages();
    }

    private void loadImages() {
        // requireContext throws once the fragment is detached, so the context is read here before
        // the work leaves the main thread.
        final android.content.Context context = requireContext().getApplicationContext();
        EaseThreadManager.getInstance().runOnIOThread(() -> {
            List<Uri> foundUris = new ArrayList<>();
            List<String> foundPaths = new ArrayList<>();
            String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
            try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(0);
                        foundUris.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id));
                        // DATA can be null, and the null is still added so both lists keep the
                        // same length.
                        foundPaths.add(cursor.getString(1));
                    }
                }
            } catch (RuntimeException e) {
                // no permission or no media store: show an empty grid
            }
            // Both lists are replaced in one main-thread step, so the adapter never sees them at
            // different lengths.
            EaseThreadManager.getInstance().runOnMainThread(() -> {
                uris.clear();
                uris.addAll(foundUris);
                paths.clear();
                paths.addAll(foundPaths);
                // The view may be gone by the time the query finishes; then only the lists are
                // updated.
                if (recyclerView != null && recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            });
        });
    }

    private void onPick(int position) {
        Activity activity = getActivity();
        // There is no activity to return to once the fragment is detached.
        if (activity == null) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("uri", uris.get(position).toString());
        data.putExtra("path", paths.get(position));
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    private class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            // Makes square cells a third of the screen width; for example, a 1080 px screen gives
            // 360 px cells.
            int size = parent.getResources().getDisplayMetrics().widthPixels / 3;
            imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(2, 2, 2, 2);
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Glide.with(holder.itemView).load(uris.get(position)).into((ImageView) holder.itemView);
            holder.itemView.setOnClickListener(v -> {
                // The position is read at tap time rather than captured at bind, so a refresh
                // after binding still picks the right image. NO_POSITION means the row is being
                // removed, and the tap is ignored.
                int pos = holder.getBindingAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    onPick(pos);
                }
            });
        }

        @Override
        public int getItemCount() {
            return uris.size();
        }
    }
}
