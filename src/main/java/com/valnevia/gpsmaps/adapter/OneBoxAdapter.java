/*
 * Shows categories as icon buttons followed by one trailing "see more" row. setItems keeps only
 * the categories whose isShowItem is true and records in the static allItemsShown whether none
 * were dropped. getItemCount adds one row to the kept count, and getItemViewType gives the
 * see-more type to the position just past the last category. onCreateViewHolder therefore builds a
 * SeeMoreViewHolder there and a OneBoxViewHolder everywhere else. Category taps go to itemListener
 * and see-more taps go to seeMoreListener, and both fields are static.
 */
package com.valnevia.gpsmaps.adapter;

import android.content.Context;
import android.os.Build;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drivingroutedirections.R;
import com.valnevia.gpsmaps.h.ItemListener;
import com.valnevia.gpsmaps.h.ViewClickListener;
import com.valnevia.gpsmaps.model.Category;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OneBoxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so it holds the result of the latest setItems call on any instance. For example,
     * five categories with one hidden leave it false.
     */
    public static boolean allItemsShown = false;
    List<Category> items;
    Context context;
    /**
     * Static, so setting a listener on one adapter replaces it for every instance.
     */
    private static ItemListener itemListener;
    private HashMap<String, Integer> typeCache;
    LayoutInflater inflater;
    public void setItems(List<Category> categories) {
        // Builds a new list rather than filtering the caller's, so later changes to the categories
        // list are seen only when setItems runs again.
        items = new ArrayList<>();
        for (Category c : categories) {
            if (c.isShowItem()) {
                items.add(c);
            }
        }
        allItemsShown = items.size() == categories.size();
    }

    public OneBoxAdapter(Context context) {
        this.context = context;
        typeCache = new HashMap<>();
        inflater = LayoutInflater.from(context);
    }

    public void setItemListener(ItemListener listener) {
        itemListener = listener;
    }
    public static ViewClickListener seeMoreListener;
    public void setSeeMoreListener(ViewClickListener listener) {
        seeMoreListener = listener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder response;
        // The see-more row inflates with the parent's context, while category rows use the
        // inflater made from the constructor's context.
        if (viewType == ITEM_VIEW_TYPE_SEE_MORE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_see_more, parent, false);
            response = new SeeMoreViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.onebox_simple_item, parent, false);
            response = new OneBoxViewHolder(view);
        }
        return response;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Any exception during binding is printed and swallowed, which can leave the row partly
        // bound.
        try {
            // Only category rows are bound here, because the see-more row gets its click handler
            // once in its constructor.
            if (holder instanceof OneBoxViewHolder) {
                OneBoxViewHolder itemHolder = (OneBoxViewHolder) holder;

                if (items.get(position).isShowItem()) {
                    itemHolder.textView.setText(items.get(position).getName());
                    itemHolder.fab.setImageResource(items.get(position).getIconResource());
                    itemHolder.root.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (itemListener != null) {
                                itemListener.onItemClick(items.get(position));
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // Null items give no rows. Otherwise there is one row per category plus the see-more row,
        // so an empty list still shows that single row and three categories give four rows.
        return (items == null ? 0 : (items.size() == 0 ? 1 : items.size() + 1));
    }

    public static class OneBoxViewHolder extends RecyclerView.ViewHolder {
        View root;
        FloatingActionButton fab;
        TextView textView;
        public OneBoxViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            textView = (TextView) itemView.findViewById(R.id.list_item_text);
            fab = (FloatingActionButton) itemView.findViewById(R.id.list_item_image_fab);
            // Elevation is available only from API 21, so older devices keep the button's default
            // look.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fab.setElevation(2);
            }
        }
    }
    public class SeeMoreViewHolder extends RecyclerView.ViewHolder {
        TextView seeMoreText;
        FloatingActionButton seeMoreFab;

        public SeeMoreViewHolder(View itemView) {
            super(itemView);
            seeMoreText = (TextView) itemView.findViewById(R.id.see_more_text);
            seeMoreFab = (FloatingActionButton) itemView.findViewById(R.id.see_more_image_fab);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                seeMoreFab.setElevation(2);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (seeMoreListener != null) {
                        seeMoreListener.onViewClick(v);
                    }

                }
            });
        }
    }

    // view type of the trailing "see more" item
    private final int ITEM_VIEW_TYPE_SEE_MORE = 1;

    @Override
    public int getItemViewType(int position) {
        // The position equal to items.size() is the extra last row. Every other position gets the
        // superclass default type, 0, which differs from ITEM_VIEW_TYPE_SEE_MORE.
        return position == items.size() ? ITEM_VIEW_TYPE_SEE_MORE : super.getItemViewType(position);
    }
}
