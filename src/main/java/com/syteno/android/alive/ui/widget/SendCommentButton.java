package com.syteno.android.alive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.syteno.android.alive.R;

/**
 * The send button of the comment screen. State 1 is a comment being sent: the button is disabled
 * and says so; any other state (2 once the comment list has it) lets the next comment be sent.
 */
public class SendCommentButton extends AppCompatButton implements View.OnClickListener {

  private OnSendClickListener onSendClickListener;

  public SendCommentButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOnClickListener(this);
    setCurrentState(0);
  }

  public void setCurrentState(int state) {
    setEnabled(state != 1);
    setText(state == 1 ? R.string.comment_sending_button : R.string.comment_send_button);
  }

  public void setOnSendClickListener(OnSendClickListener listener) {
    onSendClickListener = listener;
  }

  @Override
  public void onClick(View v) {
    if (onSendClickListener != null) {
      onSendClickListener.onSendClickListener(v);
    }
  }

  public interface OnSendClickListener {
    void onSendClickListener(View v);
  }
}
