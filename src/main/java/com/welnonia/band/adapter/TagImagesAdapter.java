/*
 * Shows a grid of tag images in a RecyclerView, each cell with a delete icon. onBindViewHolder
 * picks the image source per item. A tag image with a URL is fetched remotely by Picasso, and any
 * other item is a local file decoded and scaled to a fixed width. The list is held by reference,
 * so the owner must call the adapter's notify methods after changing it. Delete clicks go back
 * through OnItemClickListener with the cell's current position.
 */
package com.welnonia.band.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welnonia.band.R;
import com.welnonia.band.listener.OnItemClickListener;
import com.welnonia.band.model.TagImagesModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TagImagesAdapter extends RecyclerView.Adapter<TagImagesAdapter.MyViewHolder> {

    private Context context;
    private OnItemClickListener onItemClickListener;
    private List<TagImagesModel> tagImagesList;

    public TagImagesAdapter(Context context, List<TagImagesModel> tagImagesList, OnItemClickListener onItemClickListener) {
        this.tagImagesList = tagImagesList;
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Holds the cell's image and delete icon, looked up once when the cell is inflated so that
     * binding doesn't search the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        ImageView deleteTagImageIcon;

        MyViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.tag_image_view);
            deleteTagImageIcon = view.findViewById(R.id.delete_tag_image_icon);
        }
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView adds the cell to the parent
        // itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_grid_imags, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        TagImagesModel tagImages = tagImagesList.get(position);
        // A remote load happens only when both conditions hold. TextUtils.isEmpty treats null and
        // an empty string alike, so an item without a URL falls through to the local path.
        if (tagImages.isTagImage() && !TextUtils.isEmpty(tagImages.getImageUrl())) {
            // The image field is appended to a fixed service base path. Picasso shows the
            // placeholder until the download finishes and replaces any earlier request on the same
            // view.
            Picasso.with(context)
                    .load("https://api.example/services/2.0/records/" + tagImages.getImageUrl())
                    .placeholder(context.getResources().getDrawable(R.drawable.icon_bird_placeholder))
                    .into(holder.img);
        } else {
            // A recycled cell may still wait on a remote load or show the earlier item's image.
            Picasso.with(context).cancelRequest(holder.img);
            holder.img.setImageDrawable(null);
            if (!TextUtils.isEmpty(tagImages.getImagePath().getPath())) {
                Bitmap photo = new BitmapDrawable(context.getResources(), tagImages.getImagePath().getPath()).getBitmap();
                // A file that is gone or is no image decodes to null and leaves the cell empty.
                if (photo != null) {
                    int maxSize = 512;
                    int outWidth;
                    int outHeight;
                    int inWidth = photo.getWidth();
                    int inHeight = photo.getHeight();
                    // scale to a fixed width while keeping the aspect ratio
                    outWidth = maxSize;
                    // Height follows the width ratio, so a 1024x768 photo becomes 512x384 and a
                    // 256x256 one is enlarged to 512x512.
                    outHeight = (int) (inHeight * ((double) outWidth / inWidth));
                    holder.img.setImageBitmap(Bitmap.createScaledBitmap(photo, outWidth, outHeight, true));
                }
            }
        }
        holder.deleteTagImageIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read when clicked, not captured at bind time, so it still
                    // matches the item after earlier rows were removed.
                    onItemClickListener.onTagImageDelete(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tagImagesList.size();
    }


}
