/*
 * Lists bird observations in a RecyclerView and supports a search by name. The adapter keeps two
 * list references: tempRowsArrayList, the list passed to the constructor, and mRowsArrayList, the
 * rows on screen, which filter replaces with a matching subset or resets. getItemViewType picks a
 * layout from each row's tag count. onBindViewHolder fills recycled holders and sets every view in
 * both branches. Clicks report the row's position in the full list to the OnItemClickListener,
 * which filter also tells whether any rows are left.
 */
package com.welnonia.band.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnonia.band.R;
import com.welnonia.band.activity.AppUtils;
import com.welnonia.band.listener.OnItemClickListener;
import com.welnonia.band.model.BirdsListResponse;
import com.welnonia.band.model.Files;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BirdListAdapter extends RecyclerView.Adapter<BirdListAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Holds the caller's list object itself, not a copy, so any later change the caller makes to
     * that list shows up here.
     */
    private ArrayList<BirdsListResponse.Rows> tempRowsArrayList = new ArrayList<>();

    private OnItemClickListener listener;
    /**
     * The rows shown; every position RecyclerView passes in indexes this list.
     */
    private ArrayList<BirdsListResponse.Rows> mRowsArrayList = new ArrayList<>();

    public BirdListAdapter(ArrayList<BirdsListResponse.Rows> mRowsArrayList,
                           OnItemClickListener listener, Context mContext) {
        this.mRowsArrayList = mRowsArrayList;
        this.listener = listener;
        this.tempRowsArrayList = this.mRowsArrayList;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        // View type 1 comes from getItemViewType for rows with more than one tag.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_birds_with_tag,
                parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_birds, parent,
                false);
        }
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        BirdsListResponse.Rows rows = mRowsArrayList.get(position);
        if (rows.getTagsList() != null) {
            loadBirdImage(rows.getTagsList(), holder.birdImage);
        } else {
            // A recycled row must not keep, or later get, the earlier row's picture.
            Picasso.with(mContext).cancelRequest(holder.birdImage);
            holder.birdImage.setImageResource(R.drawable.icon_bird_placeholder);
        }
        holder.birdNameText.setText(rows.getBird());
        if (rows.getTagsList() != null) {
            // The tag name is shown only when there is exactly one tag. With two or more, the
            // count badge set further down is shown instead.
            if (rows.getTagsList().size() == 1) {
                holder.birdTagText.setText(rows.getTagsList().get(0).getTagName());
            } else {
                holder.birdTagText.setText("");
            }
        } else {
            holder.birdTagText.setText("");
        }
        holder.birdLocationText.setText(rows.getVillage());
        holder.birdTimeText.setText(AppUtils.utcToGmtDate(rows.getDateObserverd(), false));

        if (rows.getUpdatedTime() != null) {
            // Shows the "new" marker only when calculateDaysDiff returns 0 or 1. Any other value,
            // or a missing updated time, hides it.
            int diff = AppUtils.calculateDaysDiff(rows.getUpdatedTime());
            if (diff == 0 || diff == 1) {
                holder.newAvailableImage.setVisibility(View.VISIBLE);
            } else {
                holder.newAvailableImage.setVisibility(View.GONE);
            }
        } else {
            holder.newAvailableImage.setVisibility(View.GONE);
        }

        // For example, a tags count of 4 shows the badge with "4". A count of 0 or 1 hides it and
        // clears its text, so a recycled holder keeps no old count.
        if (rows.getTagsCount() > 1) {
            holder.tagCountLayout.setVisibility(View.VISIBLE);
            holder.tagCountText.setText(String.valueOf(rows.getTagsCount()));
        } else {
            holder.tagCountLayout.setVisibility(View.GONE);
            holder.tagCountText.setText("");
        }

        // Reports the row's index in the full list, the caller's list, even while filtered.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(tempRowsArrayList.indexOf(rows));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mRowsArrayList.size();
    }

    /**
     * Matching is a case-insensitive substring test on the bird name in the default locale, so
     * "ow" keeps "Owl" and "Crow". Each call searches the full list, not the last result, so a
     * query can both narrow and widen the rows. An empty query restores the full list.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        if (charText.length() == 0) {
            mRowsArrayList = tempRowsArrayList;
        } else {
            ArrayList<BirdsListResponse.Rows> filterList = new ArrayList<>();
            for (BirdsListResponse.Rows row : tempRowsArrayList) {
                if (row.getBird().toLowerCase(Locale.getDefault()).contains(charText)) {
                    filterList.add(row);
                }
            }
            mRowsArrayList = filterList;
        }
        // The list is refreshed before the listener is told whether any rows remain.
        notifyDataSetChanged();
        if (mRowsArrayList.size() == 0) {
            if (listener != null) {
                listener.showHideNoData(true);
            }
        } else {
            if (listener != null) {
                listener.showHideNoData(false);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a tags count of 3 gives type 1 and the tagged layout, while a count of 0 or
        // 1 gives type 2.
        if (mRowsArrayList.get(position).getTagsCount() > 1) {
            return 1;
        } else {
            return 2;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.bird_image)
        CircleImageView birdImage;
        @BindView(R.id.bird_name_text)
        TextView birdNameText;
        @BindView(R.id.bird_tag_text)
        TextView birdTagText;
        @BindView(R.id.new_available_img)
        ImageView newAvailableImage;
        @BindView(R.id.bird_location_text)
        TextView birdLocationText;
        @BindView(R.id.bird_time_text)
        TextView birdTimeText;
        @BindView(R.id.tag_count_layout)
        RelativeLayout tagCountLayout;
        @BindView(R.id.tag_count_text)
        TextView tagCountText;

        MyViewHolder(View view) {
            super(view);
            // The fields are bound through the companion binding class for whichever of the two
            // layouts was inflated.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Walks the tags in order. The first tag with a non-empty file list decides the result: its
     * first file with a non-empty original source is loaded and the method returns, and if no file
     * has one it returns without loading.
     */
    private void loadBirdImage(List<BirdsListResponse.TagsList> tagsList, CircleImageView circleImageView) {
        if (tagsList.size() > 0) {
            for (int i = 0; i < tagsList.size(); i++) {
                if (tagsList.get(i).getAttachments() != null && tagsList.get(i).getAttachments().getFiles() != null && tagsList.get(i).getAttachments().getFiles().size() > 0) {
                    for (int j = 0; j < tagsList.get(i).getAttachments().getFiles().size(); j++) {
                        if (!TextUtils.isEmpty(tagsList.get(i).getAttachments().getFiles().get(j).getOriginalSrc())) {
                            Picasso.with(mContext).invalidate("");
                            // The file's relative source is added to the service base path. The
                            // placeholder shows until the image arrives, and a new Picasso request
                            // on the same view replaces an older one.
                            Picasso.with(mContext).load("https://api.service.example/services/2.0/app/" + tagsList.get(i).getAttachments().getFiles().get(j).getOriginalSrc()).placeholder(mContext.getResources().getDrawable(R.drawable.icon_bird_placeholder)).into(circleImageView);
                            return;
                        }
                    }

                    return;

                } else {
                    Picasso.with(mContext).invalidate("");
                    Picasso.with(mContext).load("https://api.service.example/services/2.0/app/").placeholder(mContext.getResources().getDrawable(R.drawable.icon_bird_placeholder)).into(circleImageView);

                }
            }

        } else {
            Picasso.with(mContext).invalidate("");
            Picasso.with(mContext).load("https://api.service.example/services/2.0/app/").placeholder(mContext.getResources().getDrawable(R.drawable.icon_bird_placeholder)).into(circleImageView);


        }
    }
}
