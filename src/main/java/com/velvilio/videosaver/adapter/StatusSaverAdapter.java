/*
 * Binds a list of StatusModel entries to cells that show a Glide-loaded thumbnail, plus a play
 * icon for titles ending in ".mp4". Tapping a cell opens WaStatusDetails with the item's path and
 * lowercased type. The adapter holds the caller's list by reference, so any caller that changes
 * that list must call a notify method itself before the grid updates.
 */
package com.velvilio.videosaver.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.velvilio.videosaver.R;
import com.velvilio.videosaver.activity.WaStatusDetails;
import com.velvilio.videosaver.helper.Const;
import com.velvilio.videosaver.helper.Helper;
import com.velvilio.videosaver.model.StatusModel;

import java.util.List;

public class StatusSaverAdapter extends RecyclerView.Adapter<StatusSaverAdapter.StatusSaverHolder> {

    /**
     * Shared with the owning fragment, not copied, so getItemCount and onBindViewHolder always
     * read the caller's current contents.
     */
    List<StatusModel> list;

    public StatusSaverAdapter(List<StatusModel> list) {

        this.list = list;

    }

    @Override
    public StatusSaverHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StatusSaverHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_status, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(final StatusSaverHolder holder, final int position) {
        final StatusModel fileModel = list.get(position);

        // The match is case-sensitive, so only titles ending in lowercase ".mp4" show the play
        // icon.
        if (fileModel.getTitle().endsWith(".mp4")) {

            holder.play.setVisibility(View.VISIBLE);

        } else {

            // This reset is needed because a recycled holder may still show the icon from a video
            // bound earlier.
            holder.play.setVisibility(View.GONE);
        }


        // On Android 11+ statuses outside the plain storage root are content URIs
        if (Helper.is11() && !fileModel.getFullPath().startsWith(Const.waxDirectory)) {

            // Here the stored path is a URI string, so it is parsed and loaded as a Uri rather
            // than as a file path.
            Uri uri = Uri.parse(fileModel.getFullPath());
            // Both branches skip Glide's memory cache, so every bind decodes again from Glide's
            // disk cache or from the source.
            Glide.with(holder.itemView.getContext())
                    .load(uri)
                    .skipMemoryCache(true)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.thumbnail);
        } else {

            // Paths under the plain storage root are passed as strings, which Glide resolves as
            // file paths.
            Glide.with(holder.itemView.getContext())
                    .load(fileModel.getFullPath())
                    .skipMemoryCache(true)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.thumbnail);
        }


        holder.itemView.setOnClickListener(v -> {

            Intent intent = new Intent(holder.itemView.getContext(), WaStatusDetails.class);
            intent.putExtra("path", fileModel.getFullPath());
            // The type is lowercased, so "Video" and "video" both arrive as "video".
            intent.putExtra("type", fileModel.getType().toLowerCase());
            holder.itemView.getContext().startActivity(intent);
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the thumbnail and play views once per inflated cell, so binding does not search the
     * view tree again.
     */
    public static class StatusSaverHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail, play;

        public StatusSaverHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.wa_thumbnail);
            play = itemView.findViewById(R.id.wa_play);
        }
    }

}
