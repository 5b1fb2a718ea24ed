/*
 * Shows a row of attachment images, each loaded with Picasso from the service base path plus the
 * file's original source. Tapping any image opens PhotoWindowViewPager over all the images,
 * starting at the one tapped.
 */
package com.welnonia.band.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welnonia.band.R;
import com.welnonia.band.model.Files;
import com.squareup.picasso.Picasso;
import com.thresholdsoft.photozoom.PhotoWindowViewPager;

import java.util.ArrayList;
import java.util.List;

public class SectionListDataAdapter extends RecyclerView.Adapter<SectionListDataAdapter.SingleItemRowHolder> {

    private List<Files> mFiles = new ArrayList<>();
    private Context mContext;

    public SectionListDataAdapter(Context context, List<Files> files) {
        this.mFiles = files;
        this.mContext = context;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_single_card, null);
        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int i) {
        Files singleItem = mFiles.get(i);
        // Picasso replaces any earlier request on the recycled ImageView, so a late image from a
        // previous file does not overwrite this one.
        Picasso.with(mContext).load("https://api.service.example/services/2.0/app/" + singleItem.getOriginalSrc()).placeholder(mContext.getResources().getDrawable(R.drawable.icon_bird_placeholder)).into(holder.itemImage);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (null != mFiles ? mFiles.size() : 0);
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected ImageView itemImage;

        public SingleItemRowHolder(View view) {
            super(view);
            this.itemImage = view.findViewById(R.id.itemImage);

            // The listener is set once for each holder. It reads mFiles and getAdapterPosition at
            // tap time, so it still fits after the holder is rebound to another file.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The paths are rebuilt in list order on every tap, so the tapped image's
                    // adapter position is its index in this list.
                    ArrayList<String> imageArrayList = new ArrayList<>();
                    for (int j = 0; j < mFiles.size(); j++) {
                        imageArrayList.add("https://api.service.example/services/2.0/app/" + mFiles.get(j).getOriginalSrc());
                    }
                    new PhotoWindowViewPager(mContext, R.layout.activity_view_pager, itemImage, imageArrayList, null, getAdapterPosition());
                }
            });
        }
    }

}
