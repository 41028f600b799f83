/*
 * Lists the photos and videos in a fixed folder under the storage root and shows them with
 * StatusSaverAdapter. The folder is scanned when the view is created and again on every resume.
 * Each scan clears and refills one list, which the adapter reads by reference. Before listing, it
 * creates the folder if it is missing, using a path built from the external storage directory.
 */
package com.velvilio.videosaver.frags;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velvilio.videosaver.R;
import com.velvilio.videosaver.adapter.StatusSaverAdapter;
import com.velvilio.videosaver.helper.Const;
import com.velvilio.videosaver.model.StatusModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StatusSavedFrag extends Fragment {

    View layout;

    RecyclerView recyclerView;

    StatusSaverAdapter adapter;

    List<StatusModel> list = new ArrayList<>();

    /**
     * Relative path that loadSaved appends to Const.waxDirectory and checkFolder appends to the
     * external storage directory.
     */
    String savePath = "Pictures/wassaver/";

    public StatusSavedFrag() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        layout = inflater.inflate(R.layout.fragment_status_save, container, false);

        recyclerView = layout.findViewById(R.id.recycler_status_saver);

        adapter = new StatusSaverAdapter(list);

        recyclerView.setAdapter(adapter);

        loadSaved();

        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();

        // On first display onResume follows onCreateView, so the folder is scanned twice. An
        // exception during the rescan is swallowed, leaving the list with whatever it held at that
        // point.
        try {

            loadSaved();

        } catch (Exception error) {

        }

    }

    private void loadSaved() {

        // Clearing first lets repeated calls refill the list instead of appending duplicates.
        list.clear();
        adapter.notifyDataSetChanged();

        String saved = Const.waxDirectory + savePath;

        File wa_directory = new File(saved);

        checkFolder();

        // listFiles returns null when the folder is missing or unreadable, which the null check
        // below handles by leaving the list empty.
        File[] files = wa_directory.listFiles();

        String fileType;

        String title;

        String fullPath;

        if (files != null) {

            for (File file : files) {

                // The lowercased name is used only for the extension checks; the title keeps the
                // original name. For example, "A.JPG" matches ".jpg" and keeps the title "A.JPG".
                fileType = file.getName().toLowerCase();
                title = file.getName();
                fullPath = file.getAbsolutePath();


                // Only .mp4 (type "video") and .jpg or .png (type "image") are added; all other
                // entries are skipped.
                if (fileType.endsWith(".mp4") || fileType.endsWith(".jpg") || fileType.endsWith(".png")) {

                    if (fileType.endsWith(".mp4")) {

                        list.add(new StatusModel("video", title, fullPath));

                    } else {

                        list.add(new StatusModel("image", title, fullPath));
                    }

                    adapter.notifyDataSetChanged();
                }

            }
        }
    }

    public void checkFolder() {

        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + savePath;

        createFolder(path);

    }

    public void createFolder(String path) {

        File dir = new File(path);

        // True if the folder already existed or mkdirs created it, false if creation failed. Only
        // the log reads it.
        boolean isDirectoryCreated = dir.exists();

        if (!isDirectoryCreated) {

            isDirectoryCreated = dir.mkdirs();

        }
        if (isDirectoryCreated) {
            Log.d("Folder", "Already Created");
        }
    }

}
