/*
 * Pages through event images in a ViewPager. instantiateItem inflates one page per position, loads
 * the event image with Glide, stores the image path in the image view's tag and adds the page to
 * the container; destroyItem removes it again. The page view itself serves as the key object,
 * which isViewFromObject checks by identity. A tap on the image reads the path back from the tag
 * and passes it to the listener set through setOnEventClickListener.
 */
package com.syteno.android.alive.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.syteno.android.alive.GlideApp;
import com.syteno.android.alive.R;
import com.syteno.android.alive.model.Event;
import com.syteno.android.alive.util.Utils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class EventPagerAdapter extends PagerAdapter implements View.OnClickListener {

	private final Context context;
	/**
	 * The list is kept exactly as passed in; getCount treats a null or empty list as zero pages.
	 */
	private final List<Event> events;

	private OnEventClickListener clickListener;

	public EventPagerAdapter(Context context, List<Event> events) {
		this.context = context;
		this.events = events;
	}

	@Override
	public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
		return view == o;
	}

	@Override
	public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return Utils.isEmpty(events) ? 0 : events.size();
	}

	@NonNull
	@Override
	public Object instantiateItem(@NonNull ViewGroup container, int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_explorer_event, container, false);

		ImageView imageView = view.findViewById(R.id.explorer_entry_event_thumbnail_image);
		imageView.setOnClickListener(this);
		GlideApp.with(context)
				.load(events.get(position).imagePath)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(imageView);

		// The path is stored under the image view's id, so onClick can read it back without
		// knowing the page position.
		imageView.setTag(R.id.explorer_entry_event_thumbnail_image, events.get(position).imagePath);

		container.addView(view);

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.explorer_entry_event_thumbnail_image:
			clickListener.onEventClick(v,
					(String) v.getTag(R.id.explorer_entry_event_thumbnail_image));
			break;
		}
	}

	public void setOnEventClickListener(OnEventClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public interface OnEventClickListener {

		void onEventClick(View v, String url);
	}
}
