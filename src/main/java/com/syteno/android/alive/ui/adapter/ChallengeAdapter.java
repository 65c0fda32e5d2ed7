/*
 * Shows challenges in a list and can wave or hide their "new" badges on demand. Holders are added
 * to boundHolders when attached to the window and removed on detach, so animate and clearNew act
 * only on items currently on screen. setData picks between the badge and a participant count using
 * start and end times in seconds, and shows the end time. A click opens the challenge intro and
 * logs an analytics event that records whether the badge was showing.
 */
package com.syteno.android.alive.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syteno.android.alive.GlideApp;
import com.syteno.android.alive.R;
import com.syteno.android.alive.repository.data.DO.response.challenge.ChallengeInfo;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.statistics.bean.CHallengeJoin;
import com.syteno.android.alive.ui.Intents;
import com.syteno.android.alive.ui.adapter.arrray.BaseViewHolder;
import com.syteno.android.alive.ui.adapter.arrray.RecyclerArrayAdapter;
import com.syteno.android.alive.util.AnimatorHelper;
import com.syteno.android.alive.util.ChallengeTimeHelper;
import com.syteno.android.alive.util.JsonUtils;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class ChallengeAdapter extends RecyclerArrayAdapter<ChallengeInfo> {

    private Context context;
    /**
     * A HashSet keeps each attached holder once, even if the attach is reported again.
     */
    private Set<ChallengeViewHolder> boundHolders = new HashSet<>();


    public ChallengeAdapter(Context context) {
        super(context);
        this.context = context;
    }


    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChallengeViewHolder(parent);
    }

    public void animate() {
        for (ChallengeViewHolder holder : boundHolders) {
            holder.animate();
        }
    }

    public void clearNew() {
        for (ChallengeViewHolder holder : boundHolders) {
            holder.clearNew();
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        // The cast holds because OnCreateViewHolder only creates ChallengeViewHolder instances.
        boundHolders.add((ChallengeViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        boundHolders.remove(holder);
    }

    public class ChallengeViewHolder extends BaseViewHolder<ChallengeInfo> {
        @BindView(R.id.tv_challenge_name)
        TextView tvName;

        @BindView(R.id.tv_new)
        public TextView tvNew;

        @BindView(R.id.tv_people_num)
        TextView tvPeopleNum;

        @BindView(R.id.tv_time_end)
        TextView tvTimeEnd;

        @BindView(R.id.iv)
        ImageView imageView;

        ChallengeViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_hot_challenge);
            ButterKnife.bind(this, itemView);
        }

        public void animate() {
            if (tvNew.getVisibility() == View.VISIBLE) {
                // Only holders that are showing the badge wave; the rest are skipped.
                AnimatorHelper.wave(tvNew);
            }
        }

        public void clearNew() {
            if (tvNew.getVisibility() == View.VISIBLE) {
                // Fades the badge to transparent but leaves it VISIBLE. The layout does not shift,
                // and the click event still counts the item as new. setData restores alpha 1 when
                // it shows the badge again.
                tvNew.setAlpha(0f);
            }
        }

        @Override
        public void setData(final ChallengeInfo data, int position) {
            tvName.setText(data.name);
            // Uses the adapter's context, shared by every holder.
            GlideApp.with(context).load(data.cover).into(imageView);
            // Current time in seconds, to compare with startTime and endTime.
            long cur = System.currentTimeMillis() / 1000;
            // A challenge is new when it has not ended and started less than 2 days (172,800 s)
            // ago; a start time in the future also counts. Example: started an hour ago shows the
            // badge; started three days ago shows the participant count.
            if (data.endTime - cur > 0) {
                //进行中或者即将开始
                if (cur - data.startTime < 2 * 24 * 60 * 60) {
                    //是新的
                    tvNew.setVisibility(View.VISIBLE);
                    tvNew.setAlpha(1f);
                    tvPeopleNum.setVisibility(View.GONE);
                } else {
                    tvNew.setVisibility(View.GONE);
                    tvPeopleNum.setVisibility(View.VISIBLE);
                    tvPeopleNum.setText(context.getString(R.string.xx_participation, data.getParticipateNum()));
                }
            } else {
                tvNew.setVisibility(View.GONE);
                tvPeopleNum.setVisibility(View.VISIBLE);
                tvPeopleNum.setText(context.getString(R.string.xx_participation, data.getParticipateNum()));
            }
            // endTime is in seconds, so it is multiplied by 1000 to give Date its milliseconds.
            tvTimeEnd.setText(ChallengeTimeHelper.endString(context, new Date(data.endTime * 1000L)));
            itemView.setOnClickListener(v -> {
                Intents.toChallengeIntro(context, data.challengeId);
                // Read at click time, so the logged flag reflects the badge's visibility when
                // tapped, not when the item was bound.
                boolean isNew = tvNew.getVisibility() == View.VISIBLE;
                AliveAgent.logEvent("challenge", new EventBuilder()
                        .setPageID("113")
                        .setActionID("206")
                        .setExtra(JsonUtils.toJson(new CHallengeJoin(data.challengeId, data.getOriginPartucipateNum(), data.endTime, isNew ? 1 : 0)))
                        .build());
            });
        }
    }
}
