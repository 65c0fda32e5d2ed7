/*
 * Shows a list of effect groups as tappable tiles and tracks one selected position. The caller
 * supplies the list through updateObjectGroupList and a listener through
 * setObjectGroupSelectListener. Each tap on a tile icon becomes exactly one listener call: a lock
 * notice, a deselection or a selection. selectedPosition is shared by the click handler and
 * onBindViewHolder, and every change to it causes a full refresh so the old and new tiles both
 * redraw. A group named "CustomText" is never drawn as selected and its title bar is hidden.
 */
package com.syteno.android.alive.studio.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.syteno.android.alive.GlideApp;
import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.R;
import com.syteno.android.alive.studio.model.effect.EffectGroup;
import com.syteno.android.alive.util.UIUtils;
import com.syteno.android.alive.util.Utils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class ObjectGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private Context                   context;
  private List<EffectGroup>         groups;
  /**
   * -1 means no selection. The field starts at 0 by default, so the first group is highlighted
   * until deselectObjectGroup or setSelectedGroupPosition runs.
   */
  private int                       selectedPosition;
  /**
   * Called without a null check in the click handler, so it must be set before the first tap.
   */
  private ObjectGroupSelectListener selectListener;

  public ObjectGroupAdapter(Context context) {
    this.context = context;
  }

  public void deselectObjectGroup() {
    selectedPosition = -1;
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    // A null or empty list gives zero items, so the RecyclerView can be attached before any data
    // arrives.
    return Utils.isEmpty(groups) ? 0 : groups.size();
  }

  public EffectGroup getObjectGroup(int position) {
    // No bounds check; an index outside the list, or a list that was never set, throws.
    return groups.get(position);
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
    if (getItemViewType(position) == R.layout.item_alive_studio_object_group) {
      EffectGroup group = groups.get(position);
      // Only a tile at the selected position that is not "CustomText" is drawn as selected.
      boolean isSelected = position == selectedPosition && !"CustomText".equals(group.getName());
      ((ObjectGroupViewHolder) holder).bindView(group, isSelected);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
    ObjectGroupViewHolder holder;

    // Every holder uses the same layout whatever viewType is. The click listener is attached here
    // once per holder, not on each bind, so recycled holders do not collect extra listeners.
    View view = LayoutInflater.from(context)
                              .inflate(R.layout.item_alive_studio_object_group, parent, false);
    holder = new ObjectGroupViewHolder(view);
    setupClickListener(holder);

    return holder;
  }

  public void setObjectGroupSelectListener(ObjectGroupSelectListener listener) {
    selectListener = listener;
  }

  public void setSelectedGroupPosition(int position) {
    selectedPosition = position;
    notifyDataSetChanged();
  }

  public void updateObjectGroupList(List<EffectGroup> groups) {
    this.groups = groups;
    notifyDataSetChanged();
  }

  private void setupClickListener(final ObjectGroupViewHolder holder) {
    holder._ivGroupIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The position is read at tap time because the holder may have been rebound to another
        // item since it was created. The result is negative (NO_POSITION) while an update is
        // pending, and such taps are dropped.
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition < 0) { return; }

        EffectGroup effectGroup = groups.get(adapterPosition);
        // The review lock is checked first, so a group locked both ways reports true. The lock
        // tests match the ones bindView uses to show the overlays.
        if (effectGroup.isLockedForReview() && !PrefHelper.getInstance().isObjectUnlocked()) {
          selectListener.onLockedObjectSelected(true);
        } else if (effectGroup.isLockedForInvites()
            && !PrefHelper.getInstance().isObjectInvitesUnlocked()) {
          selectListener.onLockedObjectSelected(false);
        } else {
          // Tapping the selected tile only reports deselection. selectedPosition and its highlight
          // stay until deselectObjectGroup is called.
          if (selectedPosition == adapterPosition) {
            selectListener.onObjectGroupDeselected();
          } else {
            selectedPosition = adapterPosition;
            // The refresh runs before the listener call, so the new highlight is already scheduled
            // when the caller reacts.
            notifyDataSetChanged();
            selectListener.onObjectGroupSelected(effectGroup, adapterPosition);
          }
        }
      }
    });
  }

  @Override
  public int getItemViewType(int position) {
    // There is only one view type, so the check in onBindViewHolder always passes.
    return R.layout.item_alive_studio_object_group;
  }

  public interface ObjectGroupSelectListener {
    void onLockedObjectSelected(boolean isLockedForReview);

    void onObjectGroupDeselected();

    void onObjectGroupSelected(EffectGroup effectGroup, int position);
  }

  protected static class ObjectGroupViewHolder extends RecyclerView.ViewHolder {

    @BindDimen(R.dimen.default_double_margin)
    int _iconMargin;
    @BindView(R.id.item_object_group_icon_background)
    FrameLayout _flGroupBg;
    @BindView(R.id.item_object_group_icon_image)
    ImageView _ivGroupIcon;
    @BindView(R.id.item_object_group_title_background)
    FrameLayout _flTitleBg;
    @BindView(R.id.item_object_group_title_text)
    TextView _tvGroupName;
    @BindView(R.id.item_object_group_locked_for_review_background)
    View _vObjectLockedForReview;
    @BindView(R.id.item_object_group_locked_for_invites_background)
    View _vObjectLockedForInvites;
    @BindView(R.id.item_object_group_background)
    View _vBackground;
    @BindView(R.id.iv_new)
    ImageView ivNew;
    /**
     * Pixel size taken from UIUtils.dpToPx(2). It sets the margins and padding of the selected
     * title.
     */
    private int spacing;
    private Context context;

    public ObjectGroupViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      context = itemView.getContext();
      spacing = UIUtils.dpToPx(2);
    }

    public void bindView(EffectGroup effectGroup, boolean isSelected) {
      String name = effectGroup.getName();

      _flGroupBg.setBackgroundColor(effectGroup.getGroupBgColor());
      // Loading with the application context means the request is not bound to an activity's
      // lifecycle. DiskCacheStrategy.ALL caches both the source image and the resized one. The
      // placeholder shows until the icon arrives.
      GlideApp.with(context.getApplicationContext())
              .load(effectGroup.getGroupIconPath())
              .diskCacheStrategy(DiskCacheStrategy.ALL)
              .placeholder(R.drawable.ic_alive_logo_alpha)
              .centerCrop()
              .into(_ivGroupIcon);
      _tvGroupName.setText(name);
      _flTitleBg.setVisibility("CustomText".equals(name) ? View.INVISIBLE : View.VISIBLE);
      _vObjectLockedForReview.setVisibility(effectGroup.isLockedForReview()
          && !PrefHelper.getInstance().isObjectUnlocked() ? View.VISIBLE : View.GONE);
      _vObjectLockedForInvites.setVisibility(effectGroup.isLockedForInvites()
          && !PrefHelper.getInstance().isObjectInvitesUnlocked() ? View.VISIBLE : View.GONE);
      // INVISIBLE rather than GONE keeps the background's space, so tiles keep the same size when
      // the selection changes.
      _vBackground.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);

      FrameLayout.LayoutParams layoutParams =
          (FrameLayout.LayoutParams) _flTitleBg.getLayoutParams();
      // A selected title gets spacing on its left, right and bottom margins and 0 on top. An
      // unselected title gets 1px on those three sides.
      layoutParams.setMargins(isSelected ? spacing : 1,
                              0,
                              isSelected ? spacing : 1,
                              isSelected ? spacing : 1);
      // Padding is integer-divided: a spacing of 5 gives a top padding of 2 when selected. An
      // unselected title instead gets the full spacing as bottom padding.
      _flTitleBg.setPadding(0, isSelected ? spacing / 2 : 0, 0, isSelected ? 0 : spacing);
      // Setting the layout params again makes the changed margins take effect in the next layout
      // pass.
      _flTitleBg.setLayoutParams(layoutParams);
      _flTitleBg.setBackgroundColor(Color.parseColor(isSelected ? "#8614f4" : "#77000000"));

      // Runs on every rebind of the selected tile, not just when the selection changes.
      if (isSelected) { effectGroup.setSize(); }
      if (effectGroup.isNew()){
        ivNew.setVisibility(View.VISIBLE);
      }else {
        ivNew.setVisibility(View.GONE);
      }

    }
  }
}
