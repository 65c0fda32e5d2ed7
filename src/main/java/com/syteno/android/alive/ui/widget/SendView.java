/*
 * A chat input bar made of an EditText and a send TextView inflated from a layout. Send is enabled
 * only while the field holds text. Tapping send hands the text to the registered OnSendListener,
 * clears the field and drops focus. Gaining focus shows the keyboard and losing it hides the
 * keyboard; losing focus with an empty field also restores the layout's original hint and notifies
 * the OnStateListener.
 */
package com.syteno.android.alive.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syteno.android.alive.R;
import com.syteno.android.alive.util.KeyBoardUtil;

import org.jetbrains.annotations.NotNull;

public class SendView extends FrameLayout {
    @BindView(R.id.et_chat)
    EditText etChat;
    @BindView(R.id.tv_send)
    TextView tvSend;

    /**
     * The hint from the inflated layout, read once so setHintTextAndClearText can override it and
     * focus loss can bring it back.
     */
    private CharSequence hint;

    /**
     * Optional; when it is null, focus loss restores the hint without notifying anyone.
     */
    private OnStateListener stateListener;

    private Context context;

    public SendView(@NonNull Context context) {
        this(context, null);
    }

    public SendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_chat, this);
        this.context = context;
        // Must come after inflate, since binding looks up etChat and tvSend among the inflated
        // children. The hint can only be read after that.
        ButterKnife.bind(this);
        hint = etChat.getHint();
        setupListeners();
    }

    private void clearText() {
        etChat.setText("");
    }

    private void resetHint() {
        etChat.setHint(hint);
    }

    private void setupListeners() {
        etChat.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                KeyBoardUtil.showKeyBoard(context, view);
            } else {
                KeyBoardUtil.hideKeyBoard(context, view);
                // Only an empty field gets the original hint back. If text remains, a hint set by
                // setHintTextAndClearText stays in place.
                if (etChat.getText().length() <= 0) {
                    resetHint();
                    if (stateListener != null) {
                        stateListener.onRestoreHint();
                    }
                }
            }
        });

        etChat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // For example, deleting the last character gives length 0 and disables send, so an
                // empty message cannot be sent by tapping.
                if (s.length() > 0) {
                    tvSend.setEnabled(true);
                } else {
                    tvSend.setEnabled(false);
                }
            }
        });
    }

    public void setHintTextAndClearText(@NotNull String hintText) {
        // Clearing the text after setting the hint makes the new hint visible at once.
        etChat.setHint(hintText);
        clearText();
    }

    public void setOnSendListener(OnSendListener listener) {
        // Each call replaces the previous click listener, so only the latest OnSendListener
        // receives messages.
        tvSend.setOnClickListener(v -> {
            listener.send(etChat.getText().toString());
            // Clearing before clearFocus matters. If focus leaves the field, the focus handler
            // then sees it empty, hides the keyboard, restores the original hint and calls
            // onRestoreHint.
            clearText();
            etChat.clearFocus();
        });
    }

    public void setOnStateListener(OnStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public interface OnSendListener{
        void send(String message);
    }

    public interface OnStateListener {
        void onRestoreHint();
    }
}
