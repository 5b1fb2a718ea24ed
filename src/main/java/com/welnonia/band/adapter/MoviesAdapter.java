/*
 * Shows a list of tag types, each with an icon and a name, and marks the selected ones with a
 * check image and a highlight colour. The adapter only reads each Movie's selected flag and never
 * changes it. A click just passes the row position to the OnItemClickListener, so the look changes
 * only after the caller updates the flag and notifies the adapter.
 */
package com.welnonia.band.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnonia.band.R;
import com.welnonia.band.listener.OnItemClickListener;
import com.welnonia.band.model.Movie;

import java.util.List;

public class MoviesAdapter extends RecyclerView.Adapter<MoviesAdapter.MyViewHolder> {
    private List<Movie> moviesList;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public MoviesAdapter(Context context, List<Movie> moviesList,
                         OnItemClickListener onItemClickListener) {
        this.moviesList = moviesList;
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.view_item_tag_type, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        final Movie movie = moviesList.get(position);
        // getTagIcon is used as a drawable resource id.
        holder.img.setImageDrawable(context.getResources().getDrawable(movie.getTagIcon()));
        holder.txt.setText(movie.getTagName());
        if (movie.isSelected()) {
            holder.imgClick.setVisibility(View.VISIBLE);
            holder.parentLinearLayout.setBackgroundColor(context.getResources().getColor(R.color.stepper_bg_color));
        } else {
            // INVISIBLE keeps the check image's space, so the row's layout does not shift between
            // states.
            holder.imgClick.setVisibility(View.INVISIBLE);
            holder.parentLinearLayout.setBackgroundColor(context.getResources().getColor(R.color.bg_color));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // The position is read when the click happens, not when the row was bound, so
                    // it stays correct after insertions or removals move the row without a rebind.
                    onItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return moviesList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt;
        ImageView img, imgClick;
        public LinearLayout parentLinearLayout;

        MyViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.img);
            txt = view.findViewById(R.id.txt);
            imgClick = view.findViewById(R.id.img_clcik);
            parentLinearLayout = view.findViewById(R.id.parent_linear_layout);
        }
    }
}
