/*
 * Binds a mixed list in which each item is either a Video or a NativeContentAd, choosing the row
 * layout from the item's class. Video rows show title and channel and start VideoActivity with the
 * video's fields as extras. Ad rows only show the headline.
 */
package com.solletor.komediruleti.presentation.list;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeContentAd;
import com.solletor.komediruleti.datamodel.Language;
import com.solletor.komediruleti.datamodel.Video;
import com.solletor.komediruleti.presentation.video.VideoActivity;
import com.solletor.videoapp.R;

import java.util.List;

/**
 * Rows of the grid: a video row with its title and channel, or a native ad row with its headline.
 * Tapping a video row plays it in VideoActivity.
 */
public class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_VIDEO = 0;
    private static final int TYPE_AD = 1;
    private final Context mContext;
    /**
     * Anything that is not a Video is treated as a NativeContentAd, so other item types would fail
     * the cast when bound.
     */
    private final List<Object> mItems;

    public GridAdapter(Context context, List<Object> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the class decides the type; nothing else about the item is checked here.
        return mItems.get(position) instanceof Video ? TYPE_VIDEO : TYPE_AD;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_VIDEO ? R.layout.grid_item : R.layout.ad_item;
        // An empty anonymous subclass, since ViewHolder is abstract; views are looked up again on
        // every bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = mItems.get(position);
        // The ad_item layout's root must be a TextView.
        if (!(item instanceof Video)) {
            ((TextView) holder.itemView).setText(((NativeContentAd) item).getHeadline());
            return;
        }
        final Video video = (Video) item;
        ((TextView) holder.itemView.findViewById(R.id.title)).setText(video.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.channel)).setText(video.getChannelName());
        // Set on each bind so a recycled row opens the video it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VideoActivity.class);
                intent.putExtra(Language.EXTRA_VIDEO_ID, video.get_Id());
                intent.putExtra(Language.EXTRA_VIDEO_URL, video.getUrl());
                intent.putExtra(Language.EXTRA_VIDEO_TITLE, video.getTitle());
                intent.putExtra(Language.EXTRA_VIDEO_THUMBNAIL, video.getThumbnail());
                // The channel name goes under the literal key channelName rather than a Language
                // constant.
                intent.putExtra("channelName", video.getChannelName());
                mContext.startActivity(intent);
            }
        });
    }
}
