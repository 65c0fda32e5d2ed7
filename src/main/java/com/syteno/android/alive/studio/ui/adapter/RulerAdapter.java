/*
 * Draws a time ruler of 31 ticks, one per second from 0 to 30, each exactly itemWidth pixels wide.
 * Every fifth tick uses a labelled layout with a line; the rest use a plain layout with nothing to
 * bind. The last mark, at 30, is drawn in red.
 */
package com.syteno.android.alive.studio.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syteno.android.alive.R;

import java.util.Locale;

public class RulerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private Context context;
  private int     itemWidth;

  public RulerAdapter(Context context, int itemWidth) {
    this.context = context;
    this.itemWidth = itemWidth;
  }

  @Override
  public int getItemViewType(int position) {
    // Positions 0, 5, 10, 15, 20, 25 and 30 get the labelled layout, seven in all; the other 24
    // get the plain one.
    return position == 0 || (position % 5 == 0) ? R.layout.item_five_sec : R.layout.item_one_sec;
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
    // One-second ticks are static, so only labelled ticks need binding.
    if (getItemViewType(position) == R.layout.item_five_sec) {
      ((FiveSecViewHolder) holder).bindView();
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder;
    View view;

    switch (viewType) {
      case R.layout.item_one_sec:
        view = LayoutInflater.from(context).inflate(R.layout.item_one_sec, parent, false);
        // The width is overwritten after inflating with the parent, so the layout params exist and
        // the ruler's scale follows itemWidth rather than the layout file.
        view.getLayoutParams().width = itemWidth;

        holder = new OneSecViewHolder(view);
        break;
      case R.layout.item_five_sec:
        view = LayoutInflater.from(context).inflate(R.layout.item_five_sec, parent, false);
        view.getLayoutParams().width = itemWidth;

        holder = new FiveSecViewHolder(view);
        break;
      // Only the two layout ids from getItemViewType are accepted; any other type throws.
      default:
        throw new RuntimeException("there is no type that matches the type "
            + viewType
            + " + make sure your using types correctly");
    }

    return holder;
  }

  @Override
  public int getItemCount() {
    // 31 positions cover 0 to 30 inclusive.
    return 31;
  }

  protected static class FiveSecViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.item_five_sec_entry_time_text)
    TextView _tvTime;
    @BindView(R.id.item_five_sec_entry_line)
    View     _vLine;

    public FiveSecViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    public void bindView() {
      // The label comes from the adapter position, which equals the bound position during a normal
      // bind.
      int position = getAdapterPosition();
      // The width-2 format pads single digits: 5 becomes " 5s" and 30 becomes "30s".
      _tvTime.setText(String.format(Locale.ENGLISH, "%2ds", position));
      // Only the 30-second mark is red, in both its text and its line.
      _tvTime.setTextColor(position == 30 ? Color.RED : Color.parseColor("#9affffff"));
      _vLine.setBackgroundColor(position != 30 ? Color.parseColor("#9affffff") : Color.RED);
    }
  }

  protected static class OneSecViewHolder extends RecyclerView.ViewHolder {

    public OneSecViewHolder(View itemView) {
      super(itemView);
    }
  }
}
