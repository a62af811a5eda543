/*
 * Holds the mods shown in a RecyclerView and opens ModActivity for a tapped row. setList replaces
 * the contents and addList appends to them; both redraw every row. Each bound row takes its title,
 * category and image from its Mod.
 */
package com.rensazo.mods.glgl.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rensazo.mods.glgl.ModActivity;
import com.rensazo.mods.glgl.R;
import com.rensazo.mods.glgl.mod.Mod;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of mods: image, title and category; a tap opens the mod's page.
 */
public class ModAdapter extends RecyclerView.Adapter<ModAdapter.ViewHolder> {

    private final Context context;
    /**
     * The adapter owns this list and callers' lists are copied in through addAll, so changing a
     * caller's list afterwards leaves the rows as they are.
     */
    private final List<Mod> list = new ArrayList<>();

    public ModAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<Mod> mods) {
        list.clear();
        // Clearing first and then reusing addList gives a single notifyDataSetChanged for the
        // whole replace.
        addList(mods);
    }

    public void addList(List<Mod> mods) {
        // Appends to the rows already shown: a list of 2 followed by addList with 3 shows 5 rows.
        list.addAll(mods);
        notifyDataSetChanged();
    }

    public void clearList() {
        list.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mod, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Mod mod = list.get(position);
        holder.textTitle.setText(mod.getTitle());
        holder.textType.setText(mod.getCategory());
        // The image is requested anew on every bind, so a recycled row shows its new mod's image.
        ImageLoader.getInstance().displayImage(mod.getImage(), holder.imageView);
        // The click handler is reset on every bind, so it opens the Mod at the row's current
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModActivity.showActivity(context, mod);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView textTitle;
        final TextView textType;
        final ImageView imageView;

        /**
         * The three views are looked up once per holder instead of on every bind.
         */
        ViewHolder(View itemView) {
            super(itemView);
            textTitle = itemView.findViewById(R.id.item_title);
            textType = itemView.findViewById(R.id.item_type);
            imageView = itemView.findViewById(R.id.item_image);
        }
    }
}
