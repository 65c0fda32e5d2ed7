/*
 * Gives a ViewPager one page per effect group. Each page is a five-column grid of that group's
 * effects backed by an ObjectAdapter, or a placeholder for an empty "Privilege" group. The
 * caller's list is copied and its first entry dropped, so page i shows the caller's group i+1.
 * Live pages are tracked by position from instantiateItem until destroyItem, which lets
 * notifyDataSetChanged refresh each grid before the pager itself.
 */
package com.syteno.android.alive.studio.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.syteno.android.alive.R;
import com.syteno.android.alive.studio.model.effect.EffectGroup;
import com.syteno.android.alive.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ObjectPagerAdapter extends PagerAdapter {

  private List<EffectGroup>         groups;
  private Context                   context;
  private SparseArray<View>         viewsByPosition;
  private ObjectAdapter.ObjectSelectListener objectSelectListener;

  public ObjectPagerAdapter(Context context, List<EffectGroup> groups) {
    this.context = context;
    initGroups(groups);
  }

  private void initGroups(List<EffectGroup> groups) {
    this.groups = new ArrayList<>();
    this.groups.addAll(groups);
    // Throws on an empty list. For example, a caller's list [A, B, C] gives two pages, B and C.
    this.groups.remove(0);

    viewsByPosition = new SparseArray<>();
  }

  @Override
  public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    container.removeView((View) object);
    viewsByPosition.remove(position);
  }

  @Override
  public int getCount() {
    return Utils.isEmpty(groups) ? 0 : groups.size();
  }

  @NonNull
  @Override
  public Object instantiateItem(@NonNull ViewGroup container, int position) {
    EffectGroup effectGroup = groups.get(position);
    View view;
    // An empty "Privilege" group gets a page with no object list. notifyDataSetChanged therefore
    // has to allow for a missing RecyclerView.
    if ("Privilege".equals(effectGroup.getName()) && effectGroup.getEffectModels().size() == 0){
      view = LayoutInflater.from(context).inflate(R.layout.item_alive_studio_object_privilege, container, false);
    }else {
      view = LayoutInflater.from(context).inflate(R.layout.item_alive_studio_object_list, container, false);

      RecyclerView rvObjectList = view.findViewById(R.id.item_object_list);
      // Sets a five-column grid unless the inflated layout already provides a layout manager.
      if (rvObjectList.getLayoutManager() == null) {
        rvObjectList.setLayoutManager(new GridLayoutManager(context, 5));
      }
      ObjectAdapter objectAdapter;
      if (rvObjectList.getAdapter() == null) {
        objectAdapter = new ObjectAdapter(context);
        // The listener is passed in only when the adapter is created, so later calls to
        // setObjectSelectListener do not reach pages that already exist.
        objectAdapter.setObjectSelectListener(objectSelectListener);
        rvObjectList.setAdapter(objectAdapter);
      } else {
        objectAdapter = (ObjectAdapter) rvObjectList.getAdapter();
      }

      objectAdapter.updateObjectList(effectGroup.getEffectModels());

    }
    // Keyed by page position, so destroyItem can drop the same entry when the pager releases the
    // page.
    viewsByPosition.put(position,view);
    container.addView(view);

    return view;
  }

  @Override
  public void notifyDataSetChanged() {
    // Refresh the object lists of all instantiated pages
    for (int i = 0; i < viewsByPosition.size(); i++) {
      int key = viewsByPosition.keyAt(i);
      // keyAt iterates over the keys actually stored, since positions can have gaps after pages
      // are destroyed.
      RecyclerView rvObjectList = viewsByPosition.get(key).findViewById(R.id.item_object_list);
      if (rvObjectList != null && rvObjectList.getAdapter() != null) {
        rvObjectList.getAdapter().notifyDataSetChanged();
      }
    }

    // The grids are refreshed first, and then the pager re-checks its page count and items.
    super.notifyDataSetChanged();
  }

  public void setObjectSelectListener(ObjectAdapter.ObjectSelectListener listener) { this.objectSelectListener = listener; }

  @Override
  public boolean isViewFromObject(@NonNull View view, @NonNull Object object) { return view == object; }


}
