/*
 * Shows a list of BgmModel tiles, each with an icon loaded from app assets and a title strip, and
 * tracks one selected id that starts as "normal". A tap on a tile's cover works out the new id,
 * stores it in selectedBgmId, reports the id and an index to the listener, and rebinds every tile
 * so the highlight follows the stored id. updateBgmList swaps in a new list and resetSelectedBgmId
 * returns to "normal"; both rebind all tiles. Tiles whose id is "normal" or "custom" show no title
 * strip.
 */
package com.syteno.android.alive.studio.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syteno.android.alive.GlideApp;
import com.syteno.android.alive.R;
import com.syteno.android.alive.studio.model.bgm.BgmModel;
import com.syteno.android.alive.util.UIUtils;
import com.syteno.android.alive.util.Utils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class BgmAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Compared by equality against each model's id at bind time to pick the single highlighted tile.
   */
  private String selectedBgmId;
  private Context context;
  private BgmSelectListener selectListener;
  private List<BgmModel> models;

  public BgmAdapter(Context context) {
    init(context);
  }

  @Override
  public int getItemCount() {
    return Utils.isEmpty(models) ? 0 : models.size();
  }

  public String getSelectedBgmId() {
    return selectedBgmId;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // getItemViewType returns the same value for every position, so this guard passes for every
    // tile.
    if(getItemViewType(position) != R.id.item_bgm_icon)
      return;

    BgmModel model = models.get(position);
    ((BgmViewHolder)holder).bindView(model, model.id.equals(selectedBgmId));
  }

  @Override
  public int getItemViewType(int position) {
    // The icon's view id doubles as the only view type; onCreateViewHolder accepts just this
    // value.
    return R.id.item_bgm_icon;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    if (viewType == R.id.item_bgm_icon) {
      View view = LayoutInflater.from(context)
          .inflate(R.layout.item_alive_studio_bgm, parent, false);
      BgmViewHolder holder = new BgmViewHolder(view);
      setupItemClick(holder);
      return holder;
    }

    throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
  }

  public void resetSelectedBgmId() {
    this.selectedBgmId = "normal";
    notifyDataSetChanged();
  }

  public void setBgmSelectListener(BgmSelectListener listener) {
    this.selectListener = listener;
  }

  public void updateBgmList(List<BgmModel> models) {
    // The list is kept as passed in, so later changes to it by the caller show up on the next
    // bind.
    this.models = models;
    notifyDataSetChanged();
  }

  private void init(Context context) {
    this.context = context;
    selectedBgmId = "normal";
    models = new ArrayList<>();
  }

  private void setupItemClick(BgmViewHolder holder) {
    holder._ivBgmCover.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A negative position means the holder has no current adapter position, for example while
        // the list is changing, so the tap is ignored.
        int position = holder.getAdapterPosition();
        if(position < 0) {
          return;
        }

        // get selected id; reselecting (or an empty id) falls back to the normal bgm, except for custom.
        int selectedIndex = position;
        String id = models.get(position).id;
        // Worked case: if the tile at index 3 is already selected, a second tap yields index 0 and
        // id "normal"; tapping "custom" while it is selected keeps "custom" at its own index and
        // reports it again.
        if((TextUtils.isEmpty(id) || id.equals(selectedBgmId)) && !"custom".equals(id)) {
          selectedIndex = 0;
          id = "normal";
        }

        // notify select listener.
        selectedBgmId = id;
        // The listener must be set before any tap, since it is called without a null check.
        selectListener.onBgmSelected(id, selectedIndex);
        notifyDataSetChanged();
      }
    });
  }

  public interface BgmSelectListener {
    void onBgmSelected(String id, int index);
  }

  protected static class BgmViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.item_bgm_background)View _vBgmSelection;
    @BindView(R.id.item_bgm_title_background)View _vTitleBg;
    @BindView(R.id.item_bgm_icon)ImageView _ivBgmCover;
    @BindView(R.id.item_bgm_title_text)TextView _tvTitle;

    /**
     * 2 dp converted to pixels once for the class, for example 6 px on a screen three times the
     * base density.
     */
    private static final int margin = UIUtils.dpToPx(2);
    private Context context;

    public BgmViewHolder(View itemView) {
      super(itemView);
      this.context = itemView.getContext();
      ButterKnife.bind(this, itemView);
    }

    public void bindView(BgmModel model, boolean isSelected) {
      // The icon is loaded from the app's assets folder, with the logo shown until it arrives.
      GlideApp.with(context)
          .load("file:///android_asset/" + model.getIconImagePath())
          .diskCacheStrategy(DiskCacheStrategy.ALL)
          .placeholder(R.drawable.ic_alive_logo_alpha)
          .into(_ivBgmCover);

      String id = model.id;
      // With an empty id only the icon is bound; the title, strip and highlight keep whatever this
      // holder showed last.
      if(TextUtils.isEmpty(id)) {
        return;
      }

      // set title text.
      boolean isAddBgmView = "normal".equals(id) || "custom".equals(id);
      _tvTitle.setText(isAddBgmView ? "" : model.title);

      if(isAddBgmView) {
        _vTitleBg.setVisibility(View.GONE);
      } else {
        _vTitleBg.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)_vTitleBg.getLayoutParams();
        // A selected tile's strip is inset by margin on the left, right and bottom; an unselected
        // one by 1 px.
        layoutParams.setMargins(isSelected ? margin : 1, 0, isSelected ? margin : 1, isSelected ? margin : 1);
        // Selected strips get half a margin of top padding (3 px when margin is 6), unselected
        // strips a full margin of bottom padding.
        _vTitleBg.setPadding(0, isSelected ? margin / 2 : 0, 0, isSelected ? 0 : margin);
        // The changed margins only take effect once the params are set back on the view.
        _vTitleBg.setLayoutParams(layoutParams);
        _vTitleBg.setBackgroundColor(Color.parseColor(isSelected ? "#8614f4" : "#77000000"));
      }

      // set highlight
      _vBgmSelection.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
    }

  }

}
