/*
 * Butter Knife binding that, when constructed, fills the challenge holder's name, new-badge,
 * participant-count, end-time and cover views from the item view, and clears them all again on
 * unbind. Each lookup throws if its id is missing or the view has the wrong type. unbind can run
 * only once.
 */
package com.syteno.android.alive.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class ChallengeAdapter$ChallengeViewHolder_ViewBinding implements Unbinder {
  private ChallengeAdapter.ChallengeViewHolder target;

  @UiThread
  public ChallengeAdapter$ChallengeViewHolder_ViewBinding(ChallengeAdapter.ChallengeViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_challenge_name, "field 'tvName'", TextView.class);
    target.tvNew = Utils.findRequiredViewAsType(source, R.id.tv_new, "field 'tvNew'", TextView.class);
    target.tvPeopleNum = Utils.findRequiredViewAsType(source, R.id.tv_people_num, "field 'tvPeopleNum'", TextView.class);
    target.tvTimeEnd = Utils.findRequiredViewAsType(source, R.id.tv_time_end, "field 'tvTimeEnd'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChallengeAdapter.ChallengeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is set to null before the fields are cleared, so a second call hits the check above
    // and throws.
    this.target = null;

    target.tvName = null;
    target.tvNew = null;
    target.tvPeopleNum = null;
    target.tvTimeEnd = null;
    target.imageView = null;
  }
}
