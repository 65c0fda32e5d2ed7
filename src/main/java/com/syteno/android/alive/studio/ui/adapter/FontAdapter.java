/*
 * Holds a replaceable font list and one selected font, and binds each row by showing the font's
 * name in its typeface and marking the row whose model is the selected one. A tap makes that row's
 * font the selected one and refreshes every row so the old mark disappears. It then reports the
 * new font to the listener, if one is set. Every list or selection change goes through a full
 * data-set refresh rather than per-item updates.
 */
package com.syteno.android.alive.studio.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syteno.android.alive.R;
import com.syteno.android.alive.studio.model.effect.FontModel;
import com.syteno.android.alive.util.Utils;

import java.util.List;

/**
 * The fonts of the text editor, each name drawn in its own typeface, with one font selected.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {

    private final Context context;
    /**
     * Null until updateFontModelList is called, and getItemCount then reports zero through
     * Utils.isEmpty.
     */
    private List<FontModel> fontModels;
    /**
     * Compared by identity in onBindViewHolder, so only one of the list's own instances can show
     * as selected; null marks no row.
     */
    private FontModel selectedFont;
    private OnFontSelectedListener fontSelectedListener;

    public FontAdapter(Context context) {
        this.context = context;
    }

    public void setOnFontSelectedListener(OnFontSelectedListener listener) {
        fontSelectedListener = listener;
    }

    public void updateFontModelList(List<FontModel> fontModels) {
        this.fontModels = fontModels;
        notifyDataSetChanged();
    }

    public void updateSelectedFont(FontModel fontModel) {
        selectedFont = fontModel;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return Utils.isEmpty(fontModels) ? 0 : fontModels.size();
    }

    @NonNull
    @Override
    public FontViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_edit_text_font, parent, false);
        final FontViewHolder holder = new FontViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // A holder that is being removed or not yet laid out reports a negative position
                // (NO_POSITION is -1), so the tap is ignored instead of indexing the list with it.
                if (position < 0) {
                    return;
                }
                // Selecting before notifying means the listener receives the same instance that
                // now carries the mark.
                updateSelectedFont(fontModels.get(position));
                if (fontSelectedListener != null) {
                    fontSelectedListener.onFontSelected(selectedFont);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull FontViewHolder holder, int position) {
        FontModel fontModel = fontModels.get(position);
        holder.tvName.setText(fontModel.name);
        holder.tvName.setTypeface(fontModel.typeface);
        // INVISIBLE rather than GONE keeps the marker's layout space whether or not the row is
        // selected.
        holder.vSelected.setVisibility(fontModel == selectedFont ? View.VISIBLE : View.INVISIBLE);
    }

    public interface OnFontSelectedListener {
        void onFontSelected(FontModel fontModel);
    }

    static class FontViewHolder extends RecyclerView.ViewHolder {

        final TextView tvName;
        final View vSelected;

        FontViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.item_font_name);
            vSelected = itemView.findViewById(R.id.item_font_selected_background);
        }
    }
}
