/*
 * Shows a full-screen dialog for editing one text overlay, with the input field previewing the
 * style held in a CustomTextDrawingModel. Each control writes its change to the model and to the
 * input together. onCreate sets up the window, inflates and binds the views, and then attaches
 * listeners and fills the input and options from the model; this order matters because the later
 * steps use the bound views. A radio group switches between typing on the keyboard and a flipper
 * holding font and style panels. Confirm stores the text and a bitmap of the input in the model
 * and hands the model to the Callback.
 */
package com.syteno.android.alive.studio.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.ViewFlipper;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.syteno.android.alive.R;
import com.syteno.android.alive.studio.model.effect.CustomTextDrawingModel;
import com.syteno.android.alive.studio.model.effect.FontManager;
import com.syteno.android.alive.studio.model.effect.FontModel;
import com.syteno.android.alive.studio.ui.adapter.FontAdapter;
import com.syteno.android.alive.studio.ui.view.ColorSeekBar;
import com.syteno.android.alive.util.UIUtils;

public class EditTextDialog extends Dialog implements CustomEditText.OnBackButtonListener,
    RadioGroup.OnCheckedChangeListener, FontAdapter.OnFontSelectedListener {
  @BindView(R.id.edit_text_dialog_input_text)
  CustomEditText cetInput;
  @BindView(R.id.edit_text_dialog_background_color_seek_bar)
  ColorSeekBar csbBackgroundColorList;
  @BindView(R.id.edit_text_dialog_text_color_seek_bar)
  ColorSeekBar csbTextColorList;
  @BindView(R.id.edit_text_dialog_options_group)
  RadioGroup rgOptions;
  @BindView(R.id.edit_text_dialog_root)
  View vRoot;
  @BindView(R.id.edit_text_dialog_input_root)
  View vInputRoot;
  @BindView(R.id.edit_text_dialog_options_view_flipper)
  ViewFlipper vfOptions;
  @BindView(R.id.edit_text_dialog_shadow_switch)
  SwitchCompat sShadow;
  @BindView(R.id.edit_text_dialog_stroke_switch)
  SwitchCompat sStroke;
  @BindView(R.id.edit_text_dialog_font_list)
  RecyclerView rvFontList;
  @BindView(R.id.edit_text_dialog_text_alignment_button)
  ImageButton ibTextAlignment;

  /**
   * Must be set through setCallback before a confirm that produces a bitmap, because
   * onConfirmClick calls it without checking for null.
   */
  private Callback callback;
  private Context context;
  /**
   * Fetched on the first call to toggleKeyboard.
   */
  private InputMethodManager inputMethodManager;

  /**
   * Each color change is written to the model's style and mirrored on the input, so the preview
   * matches what is stored.
   */
  private ColorSeekBar.OnColorChangeListener textColorListener =
      new ColorSeekBar.OnColorChangeListener() {
        @Override
        public void onColorChangeListener(int position, int color) {
          model.getCustomTextStyle().setColor(color);
          cetInput.setTextColor(color);
        }
      };

  private ColorSeekBar.OnColorChangeListener backgroundColorListener =
      new ColorSeekBar.OnColorChangeListener() {
        @Override
        public void onColorChangeListener(int position, int color) {
          model.getCustomTextStyle().setBgColor(color);
          cetInput.setBackgroundColor(color);
        }
      };

  /**
   * The model is edited in place, so style changes remain in it even if the dialog is dismissed
   * without confirming.
   */
  private CustomTextDrawingModel model;

  public EditTextDialog(@NonNull Context context, CustomTextDrawingModel model) {
    super(context, R.style.AliveTheme_TransparentActivity);
    this.context = context;
    this.model = model;
  }

  private void bindColorListeners() {
    csbTextColorList.setOnColorChangeListener(textColorListener);
    csbBackgroundColorList.setOnColorChangeListener(backgroundColorListener);
  }

  private void populateEditText() {
    cetInput.setFocusable(true);
    cetInput.setFocusableInTouchMode(true);
    cetInput.requestFocus();

    cetInput.setText(model.getCustomTextStyle().getText());
    cetInput.setTypeface(model.getCustomTextStyle().getFontModel().typeface);
    cetInput.setTextColor(model.getCustomTextStyle().getColor());
    cetInput.setGravity(model.getCustomTextStyle().getTextAlignment());
    cetInput.setBackgroundColor(model.getCustomTextStyle().getBgColor());
    // Forces a redraw after the typeface, color and gravity changes above. The cursor is then
    // placed at the end of the text.
    cetInput.invalidateText();
    cetInput.setSelection(model.getCustomTextStyle().getText().length());
    cetInput.setOnBackPressedListener(this);
  }

  private void setupFontList() {
    FontAdapter adapter = new FontAdapter(context);
    adapter.updateFontModelList(FontManager.getInstance().getFontModels());
    // Marks the model's current font as the selected entry in the list.
    adapter.updateSelectedFont(model.getCustomTextStyle().getFontModel());
    adapter.setOnFontSelectedListener(this);

    rvFontList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
    rvFontList.setHasFixedSize(true);
    rvFontList.setAdapter(adapter);
  }

  private void bindViews() {
    setContentView(R.layout.dialog_edit_text);
    ButterKnife.bind(this);
  }

  private void initOptions() {
    int textAlignment = model.getCustomTextStyle().getTextAlignment();
    // The button's tag holds the current alignment, and onTextAlignmentClick reads it to choose
    // the next one.
    ibTextAlignment.setTag(textAlignment);
    updateAlignmentIcon(textAlignment);

    sShadow.setChecked(model.getCustomTextStyle().isShadowEnabled());
    // The handlers are also called directly because setChecked reports only an actual change. If a
    // switch already had this state, the input's paint would otherwise never be set.
    onShadowChecked(model.getCustomTextStyle().isShadowEnabled());
    sStroke.setChecked(model.getCustomTextStyle().isOutlineEnabled());
    onStrokeChecked(model.getCustomTextStyle().isOutlineEnabled());
    // Runs last, so that a font without outline support unchecks the stroke switch after the
    // model's value has been applied.
    updateStrokeState();
  }

  private void setupKeyboardListener() {
    vRoot.getViewTreeObserver()
        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

          // Bottom of the visible frame at the first layout, taken as the height with no keyboard
          // showing. A value of 0 means it has not been recorded yet.
          private int previousBottom;

          @Override
          public void onGlobalLayout() {
            Window window = getWindow();
            if (window == null) {
              return;
            }
            Rect recentVisibleFrame = new Rect();
            window.getDecorView().getWindowVisibleDisplayFrame(recentVisibleFrame);
            if (previousBottom == 0) {
              previousBottom = recentVisibleFrame.bottom;
            } else {
              // The drop in the visible bottom is taken as the keyboard height. For example, 1920
              // followed by 1100 gives 820, which exceeds the 150 px threshold. The flipper then
              // takes 820 px and the listener removes itself, so the sizing runs only once.
              int currentHeight = previousBottom - recentVisibleFrame.bottom;
              // Keyboard is open.
              if (currentHeight > 150) {
                vfOptions.getLayoutParams().height = currentHeight;
                vfOptions.invalidate();
                vRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
              }
            }
          }
        });
  }

  private void setupOptionsListener() {
    rgOptions.setOnCheckedChangeListener(this);
  }

  private void setupWindow() {
    Window window = getWindow();
    if (window == null) {
      return;
    }
    // A fresh LayoutParams replaces the window's attributes with dimming alone, set to 0.8.
    WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
    attributes.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    attributes.dimAmount = 0.8f;
    window.setAttributes(attributes);
    // Resize mode lets the layout shrink when the keyboard opens, which is the change the keyboard
    // listener measures. The keyboard is also requested visible when the dialog starts.
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
  }

  @Override
  public void onBackButtonPressed() {
    dismiss();
  }

  @Override
  public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
    // Only the keyboard option makes the input focusable and shows the keyboard. The font and
    // style options hide the keyboard and show the flipper on their panel: child 0 for fonts and
    // child 1 for style.
    vfOptions.setVisibility(
        checkedId == R.id.edit_text_dialog_options_keyboard_button ? View.GONE : View.VISIBLE);

    cetInput.setFocusable(checkedId == R.id.edit_text_dialog_options_keyboard_button);
    cetInput.setFocusableInTouchMode(checkedId == R.id.edit_text_dialog_options_keyboard_button);

    toggleKeyboard(checkedId == R.id.edit_text_dialog_options_keyboard_button);

    switch (checkedId) {
      case R.id.edit_text_dialog_options_font_button:
        vfOptions.setDisplayedChild(0);
        break;
      case R.id.edit_text_dialog_options_style_button:
        vfOptions.setDisplayedChild(1);
        break;
      case R.id.edit_text_dialog_options_keyboard_button:
        cetInput.requestFocus();
        break;
      default:
        break;
    }
  }

  @OnClick(R.id.edit_text_dialog_confirm_button)
  public void onConfirmClick() {
    // Focus moves to the input root before the snapshot is taken from the input.
    vInputRoot.requestFocus();
    model.getCustomTextStyle().setText(cetInput.getText().toString());

    // The bitmap is drawn at the input's current size. If none comes back, the dialog closes
    // without calling the callback, although the text has already been stored in the model.
    Bitmap textBitmap = UIUtils.getViewBitmap(cetInput, cetInput.getWidth(), cetInput.getHeight());
    if (textBitmap == null) {
      dismiss();
    } else {
      model.getCustomTextStyle().setTextBitmap(textBitmap);
      callback.onConfirm(model);
      dismiss();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupWindow();
    bindViews();
    setupKeyboardListener();
    setupOptionsListener();
    setupFontList();
    bindColorListeners();
    populateEditText();
    initOptions();
  }

  @Override
  public void onFontSelected(FontModel fontModel) {
    model.getCustomTextStyle().setFontModel(fontModel);
    cetInput.setTypeface(fontModel.typeface);
    cetInput.invalidateText();
    // Stroke state is checked again because the new font may not support outlines.
    updateStrokeState();
  }

  @OnCheckedChanged(R.id.edit_text_dialog_shadow_switch)
  public void onShadowChecked(boolean checked) {
    model.getCustomTextStyle().setShadowEnabled(checked);
    if (checked) {
      // The shadow uses a radius and offsets of 5 px each in dark gray, drawn through the input's
      // own paint.
      cetInput.getPaint().setShadowLayer(5f, 5f, 5f, Color.DKGRAY);
    } else {
      cetInput.getPaint().clearShadowLayer();
    }
    cetInput.invalidateText();
  }

  @OnCheckedChanged(R.id.edit_text_dialog_stroke_switch)
  public void onStrokeChecked(boolean checked) {
    model.getCustomTextStyle().setOutlineEnabled(checked);
    if (checked) {
      // Stroke mode draws glyph outlines 4 px wide. Turning it off restores fill mode with a
      // stroke width of 0.
      cetInput.getPaint().setStyle(Paint.Style.STROKE);
      cetInput.getPaint().setStrokeWidth(4);
    } else {
      cetInput.getPaint().setStyle(Paint.Style.FILL);
      cetInput.getPaint().setStrokeWidth(0);
    }
    cetInput.invalidateText();
  }

  @OnClick(R.id.edit_text_dialog_text_alignment_button)
  public void onTextAlignmentClick(View view) {
    // Alignment cycles from START to CENTER to END and back to START. A tag holding any other
    // gravity is kept unchanged.
    int newAlignment = (int) ibTextAlignment.getTag();
    switch (newAlignment) {
      case Gravity.CENTER:
        newAlignment = Gravity.END;
        break;
      case Gravity.START:
        newAlignment = Gravity.CENTER;
        break;
      case Gravity.END:
        newAlignment = Gravity.START;
        break;
    }
    updateAlignmentIcon(newAlignment);
    model.getCustomTextStyle().setTextAlignment(newAlignment);
    ibTextAlignment.setTag(newAlignment);
    cetInput.setGravity(newAlignment);
    cetInput.invalidateText();
  }

  public void setCallback(Callback callback) {
    this.callback = callback;
  }

  private void updateStrokeState() {
    // When the font lacks outline support, unchecking the switch fires onStrokeChecked through its
    // binding, which also clears the model's outline flag. The switch is then disabled and drawn
    // at half opacity.
    boolean supportOutline = model.getCustomTextStyle().getFontModel().supportsOutline;
    if (!supportOutline) {
      sStroke.setChecked(false);
    }
    sStroke.setEnabled(supportOutline);
    sStroke.setAlpha(supportOutline ? 1f : 0.5f);
  }

  /**
   * @param shouldShow true for show, false for hide.
   */
  private void toggleKeyboard(boolean shouldShow) {
    if (inputMethodManager == null) {
      inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
    if (shouldShow) {
      cetInput.requestFocus();
      // SHOW_IMPLICIT asks for the keyboard without forcing it. Hiding uses the input's window
      // token.
      inputMethodManager.showSoftInput(cetInput, InputMethodManager.SHOW_IMPLICIT);
    } else {
      inputMethodManager.hideSoftInputFromWindow(cetInput.getWindowToken(), 0);
    }
  }

  private void updateAlignmentIcon(int textAlignment) {
    // Any gravity other than CENTER, START or END leaves the icon unchanged.
    switch (textAlignment) {
      case Gravity.CENTER:
        ibTextAlignment.setImageResource(R.drawable.ic_edit_text_align_center);
        break;
      case Gravity.START:
        ibTextAlignment.setImageResource(R.drawable.ic_edit_text_align_start);
        break;
      case Gravity.END:
        ibTextAlignment.setImageResource(R.drawable.ic_edit_text_align_end);
        break;
    }
  }

  public interface Callback {
    void onConfirm(CustomTextDrawingModel model);
  }

}
