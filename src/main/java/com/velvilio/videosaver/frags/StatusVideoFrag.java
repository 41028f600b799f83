/*
 * Shows the video entries from a status list passed to the constructor. Each time the view is
 * created, it rebuilds its own list from that input, keeping only titles ending in ".mp4", and
 * shows them with StatusSaverAdapter.
 */
package com.velvilio.videosaver.frags;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velvilio.videosaver.R;
import com.velvilio.videosaver.adapter.StatusSaverAdapter;
import com.velvilio.videosaver.model.StatusModel;

import java.util.ArrayList;
import java.util.List;

public class StatusVideoFrag extends Fragment {

    RecyclerView recyclerView;

    StatusSaverAdapter adapter;

    /**
     * Owned by this fragment and read by the adapter by reference. The input list is only read.
     */
    List<StatusModel> list = new ArrayList<>();

    List<StatusModel> videList;

    View layout;

    public StatusVideoFrag(List<StatusModel> list) {

        videList = list;

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        layout = inflater.inflate(R.layout.fragment_status_save, container, false);

        recyclerView = layout.findViewById(R.id.recycler_status_saver);

        adapter = new StatusSaverAdapter(list);

        recyclerView.setAdapter(adapter);

        // The field outlives the view, so clearing it first stops a re-created view from showing
        // every entry twice.
        list.clear();
        adapter.notifyDataSetChanged();

        for (StatusModel data : videList) {

            // The match is case-sensitive, so a title ending in ".MP4" is left out.
            if (data.getTitle().endsWith(".mp4")) {

                list.add(data);
                adapter.notifyDataSetChanged();
            }
        }

        return layout;
    }

}
