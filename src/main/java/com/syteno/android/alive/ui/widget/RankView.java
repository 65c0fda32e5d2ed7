/*
 * Shows each power level as an icon in one horizontal row, with a progress bar behind them, and
 * slides the row so a chosen icon sits in the middle. setData builds one ImageView per level and
 * must run before any tap. A tap starts a 600 ms Scroller animation one item spacing sideways.
 * computeScroll then moves the content, and updateScaleForScroll grows the new middle icon while
 * shrinking its neighbour. scale() lets a host collapse the whole strip, and onDraw paints the bar
 * from levelIndex and score.
 */
package com.syteno.android.alive.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Scroller;

import androidx.core.view.ViewCompat;

import com.syteno.android.alive.GlideApp;
import com.syteno.android.alive.R;
import com.syteno.android.alive.repository.data.DO.response.power.PowerLevel;
import com.syteno.android.alive.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Display the member rank view. 顯示會員等級條.
 */
public class RankView extends ViewGroup {
  /**
   * Icons are laid out at ITEM_SIZE and shrunk through view scale. smallScale is 60/120 = 0.5 for
   * icons away from the middle, and minScaleRatio, about 0.33, is the scale at full collapse in
   * scale().
   */
  private static final int ITEM_SIZE = dpToPixels(120);
  private static final int SELECTED_SIZE = dpToPixels(60);
  private static final int MIN_ITEM_SIZE = dpToPixels(40);
  private static float smallScale = SELECTED_SIZE / (float) ITEM_SIZE;
  private static float minScaleRatio = MIN_ITEM_SIZE / (float) ITEM_SIZE;
  public static final int MARGIN = dpToPixels(16);

  public interface OnRankClickListener {
    void onRankClick(PowerLevel level, boolean reset);
  }

  private Context context;
  private Scroller scroller;

  private int viewWidth;
  private int viewHeight;
  private int centerX; // 進度條起點 X
  private int barHeight; // 進度條高度

  private List<ImageView> imageViews;
  /**
   * Keys are the level positions 0..n-1 put in order by setData, so indexOfValue on a tapped icon
   * gives its level index.
   */
  private SparseArray<ImageView> imageViewsByIndex = new SparseArray<>();
  private int itemSpacing; // 圖片間隔
  /**
   * Index of the icon that shrinks during a running scroll. It is -1 when there is none, so the
   * SparseArray lookup returns null.
   */
  private int pendingIndex = -1; // Ensure to render the scale of items
  private int selectedIndex; // 目前中間的圖片 index

  private int levelIndex; // 目前等級 index
  private int score; // 目前積分

  private Paint purplePaint; // 進度條已完成部分顏色
  private Paint grayPaint; // 進度條未完成部分顏色
  private OnRankClickListener clickListener; // (ImageView) onClickListener
  private List<PowerLevel> levels; // 所有積分等級

  public RankView(Context context) {
    this(context, null);
  }

  public RankView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    imageViews = new ArrayList<>();
    setWillNotDraw(false);
    initPaints();
  }

  // 尋找符合目前積分等級的級別
  private int findLevelIndex(int score, List<PowerLevel> levels) {
    for (int i = levels.size() - 1; i >= 0; i--) {
      PowerLevel l = levels.get(i);
      if (score >= l.levelPower) {
        return i;
      }
    }
    return -1;
  }

  // 比較 ImageView 與 ItemSize 的比例, 修正圖片比例
  private void clampImageScales() {
    // The cap is measured height / ITEM_SIZE, so a scaled icon fits the view's height; a 90 dp
    // tall view gives 0.75.
    float maxScale = getMeasuredHeight() / (float) ITEM_SIZE;
    int size = imageViews.size();
    for (int i = 0; i < size; i++) {
      ImageView imageView = imageViews.get(i);
      if (imageView.getScaleX() > maxScale) {
        setImageScale(imageView, maxScale);
      }
    }
  }

  public void scale(final float scale) {
    ViewGroup.LayoutParams params = getLayoutParams();
    // Maps scale 0..1 to a height of 40..120 dp, a middle icon scale of 0.33..1 and a scale of
    // 0.33..0.5 for the rest. At 0.5 the view is 80 dp tall, the middle icon is about 0.67 and the
    // others about 0.42.
    params.height = (int) (MIN_ITEM_SIZE + (ITEM_SIZE - MIN_ITEM_SIZE) * scale);
    setLayoutParams(params);
    int size = imageViews.size();
    for (int i = 0; i < size; i++) {
      ImageView imageView = imageViews.get(i);
      float max = i == selectedIndex ? 1.0f : smallScale;
      setImageScale(imageView, minScaleRatio + (max - minScaleRatio) * scale);
    }
  }

  @Override
  public void computeScroll() {
    if (scroller.isFinished()) {
      return;
    }

    // Each new X is applied with scrollTo and the icon scales are recomputed for it, and another
    // frame is requested until the Scroller finishes.
    if (scroller.computeScrollOffset()) {
      int oldX = getScrollX();
      int oldY = getScrollY();
      int x = scroller.getCurrX();
      int y = scroller.getCurrY();

      if (oldX != x || oldY != y) {
        scrollTo(x, y);
        if (!updateScaleForScroll(x)) {
          scroller.abortAnimation();
          scrollTo(0, y);
        }
      }

      // Keep on drawing until the animation has finished.
      ViewCompat.postInvalidateOnAnimation(this);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    drawProgress(canvas);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // Child i is centred at viewWidth / 2 + i * itemSpacing at full ITEM_SIZE, so a scroll X of i
    // * itemSpacing brings child i to the middle.
    int childCount = getChildCount();
    // Start at the middle
    int left = viewWidth / 2;
    int centerY = viewHeight / 2;
    for (int i = 0; i < childCount; i++) {
      View child = getChildAt(i);
      int halfSize = ITEM_SIZE / 2;
      child.layout(left - halfSize, centerY - halfSize, left + halfSize, centerY + halfSize);
      left += itemSpacing;
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    int childCount = getChildCount();
    for (int i = 0; i < childCount; i++) {
      View child = getChildAt(i);
      measureChild(child, widthMeasureSpec, heightMeasureSpec);
    }

    // The spacing places the middle icon's neighbour, drawn at SELECTED_SIZE, with its outer edge
    // MARGIN from the view's edge. On a 360 dp wide view, the spacing is 180 - 16 - 30 = 134 dp
    // and the neighbour's right edge lands at 344 dp.
    viewWidth = getMeasuredWidth();
    viewHeight = getMeasuredHeight();
    // Make sure the SMALL size is in the center.
    itemSpacing = viewWidth / 2 - MARGIN - SELECTED_SIZE / 2;
    centerX = (viewWidth) / 2;
  }

  public void setData(int score, List<PowerLevel> levels, OnRankClickListener callback) {
    this.score = score;
    this.levels = levels;
    pendingIndex = 0;
    levelIndex = 0;
    imageViews = new ArrayList<>(levels.size());
    this.clickListener = callback;

    int level = 0;
    int childCount = levels.size();
    removeAllViews();

    levelIndex = findLevelIndex(score, levels);
    // Level 0 is never the starting selection, even when levelIndex is -1. Its icon is disabled
    // below, so taps on it never reach the click listener.
    selectedIndex = Math.max(1, levelIndex);
    pendingIndex = -1;
    for (int i = 0; i < childCount; i++) {
      ImageView imageView = new ImageView(context);
      imageViews.add(imageView);

      if (i == 0) {
        imageView.setEnabled(false);
      }
      GlideApp.with(this)
          .load(levels.get(i).icon)
          .placeholder(R.drawable.ic_default_level)
          .into(imageView);

      imageView.setLayoutParams(new LayoutParams(ITEM_SIZE, ITEM_SIZE));
      addView(imageView);

      if (i != selectedIndex) {
        imageView.setScaleX(smallScale);
        imageView.setScaleY(smallScale);
      }

      imageView.setOnClickListener(
          v -> {
            // Taps during an animation are ignored, so pendingIndex and selectedIndex stay matched
            // to the running scroll.
            if (!scroller.isFinished()) {
              // The animation has not finished.
              return;
            }
            int index = imageViewsByIndex.indexOfValue((ImageView) v);
            if (index != selectedIndex) {
              if (index < selectedIndex) {
                // Whatever the distance to the tapped icon, the content moves one itemSpacing
                // toward it. pendingIndex becomes the tapped icon's neighbour on the side being
                // left, and it shrinks while the tapped one grows.
                scroller.startScroll(getScrollX(), 0, -itemSpacing, 0, 600);
                pendingIndex = index + 1;
                selectedIndex = index;
              } else {
                scroller.startScroll(getScrollX(), 0, itemSpacing, 0, 600);
                pendingIndex = index - 1;
                selectedIndex = index;
              }
            }
            invalidate();

            // The listener gets the new selection with reset true, while setData reports its first
            // pick with reset false.
            if (clickListener != null) {
              clickListener.onRankClick(this.levels.get(selectedIndex), true);
            }
          });

      imageViewsByIndex.put(level++, imageView);
    }

    clampImageScales();
    scroller.setFinalX(selectedIndex * itemSpacing);
    if (clickListener != null) {
      clickListener.onRankClick(levels.get(selectedIndex), false);
    }
  }

  /**
   * Only levelIndex and the bar change here; the icons, the selection and the scroll stay as
   * setData left them.
   */
  public void setScore(int score) {
    this.score = score;
    if (levels != null) {
      levelIndex = findLevelIndex(score, levels);
    }
    requestLayout();
    invalidate();
  }

  private boolean updateScaleForScroll(int x) {
    ImageView pending = imageViewsByIndex.get(pendingIndex);
    ImageView selected = imageViewsByIndex.get(selectedIndex);

    // factor is 1 when X sits at pendingIndex's position and 0 one spacing away. The pending icon
    // goes from 1 down to smallScale, and the selected icon takes the mirror value, both capped by
    // height. With a spacing of 100, pendingIndex 2 and X 150, both icons are at 0.75.
    float factor = 1f - (float) Math.abs(x - pendingIndex * itemSpacing) / itemSpacing;
    float ss = smallScale;
    float maxScale = getMeasuredHeight() / (float) ITEM_SIZE;
    float newScale = factor * (1 - ss) + ss;
    newScale = Math.min(newScale, maxScale);
    if (pending != null) {
      setImageScale(pending, newScale);
    }
    setImageScale(selected, Math.min(-newScale + (smallScale + 1), maxScale));
    return true;
  }

  private void initPaints() {
    purplePaint = new Paint();
    purplePaint.setColor(context.getResources().getColor(R.color.purple));

    grayPaint = new Paint();
    grayPaint.setColor(context.getResources().getColor(R.color.color_dark_gray));

    barHeight = dpToPixels(6);

    // The Scroller is created on the constructor path because setData, the tap handlers and
    // computeScroll all use it.
    scroller = new Scroller(context);
  }

  private void setImageScale(View imageView, final float scale) {
    imageView.setScaleX(scale);
    imageView.setScaleY(scale);
  }

  /**
   * The bar is vertically centred and drawn in scrolled content coordinates, so it moves with the
   * icons. The purple part runs from child 0's centre to child levelIndex's centre, and nothing is
   * drawn at -1.
   */
  private void drawProgress(Canvas canvas) {
    // up purple bar
    int start = (viewHeight - barHeight) / 2;
    if (levelIndex >= 0) {
      canvas.drawRect(
          centerX,
          start,
          centerX + itemSpacing * levelIndex,
          start + barHeight,
          purplePaint);
    }

    int childCount = getChildCount();
    // Below the last level, the span to the next icon is filled in proportion to score. With level
    // powers 100 and 300 and a score of 150, p is 0.25: a quarter of the span is purple and the
    // rest, through the last icon, is gray.
    if (levelIndex >= 0 && levelIndex < childCount - 1) {
      int high = levels.get(levelIndex).levelPower;
      int low = levels.get(levelIndex + 1).levelPower;
      float p = (score - high) / (float) (low - high);
      canvas.drawRect(
          centerX + levelIndex * itemSpacing,
          start,
          centerX + (levelIndex + p) * itemSpacing,
          start + barHeight,
          purplePaint);

      canvas.drawRect(
          centerX + (levelIndex + p) * itemSpacing,
          start,
          centerX + (childCount - 1) * itemSpacing,
          start + barHeight,
          grayPaint);
    }
  }

  private static int dpToPixels(int dp) {
    return UIUtils.dpToPx(dp);
  }
}
