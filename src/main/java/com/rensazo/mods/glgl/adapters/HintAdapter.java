/*
 * Shows a list of strings as single text rows and forwards a tapped string to the listener given
 * through setOnHintClick. setList replaces the rows and redraws them all. The listener must be set
 * before any row can be tapped, since the click handler calls it directly.
 */
package com.rensazo.mods.glgl.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of search hints; a tap hands the hint to OnHintClick.
 */
public class HintAdapter extends RecyclerView.Adapter<HintAdapter.ViewHolder> {

    public interface OnHintClick {
        void onClick(String hint);
    }

    private final Context context;
    /**
     * Starts empty, so getItemCount is 0 until setList is called.
     */
    private List<String> list = new ArrayList<>();
    private OnHintClick onHintClick;

    public HintAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<String> hints) {
        // Keeps the caller's list itself rather than a copy, so each bind reads that list as it
        // stands at that moment.
        list = hints;
        notifyDataSetChanged();
    }

    public void setOnHintClick(OnHintClick onHintClick) {
        this.onHintClick = onHintClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder((TextView) LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final String hint = list.get(position);
        holder.text.setText(hint);
        // A fresh listener is set on every bind, so a recycled row always reports the hint of its
        // current position.
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHintClick.onClick(hint);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
