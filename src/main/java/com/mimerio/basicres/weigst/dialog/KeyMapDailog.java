package com.mimerio.basicres.weigst.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.mimerio.basicres.R;

/**
 * Input bar at the bottom of the screen with the keyboard open. Send hands the text to the
 * listener; the caller dismisses the dialog when it is done with it.
 */
public class KeyMapDailog extends DialogFragment {
    private String hint;
    private SendBackListener listener;

    public interface SendBackListener {
        void sendBack(String inputText);
    }

    public KeyMapDailog(String hint, SendBackListener listener) {
        this.hint = hint;
        this.listener = listener;
    }

    /** Used when the framework restores the dialog; it has lost its listener then, so it closes. */
    public KeyMapDailog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.dialog_loading);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_keymap, null);
        EditText input = view.findViewById(R.id.et_keymap_input);
        input.setHint(hint);
        view.findViewById(R.id.btn_keymap_send).setOnClickListener(
                v -> listener.sendBack(input.getText().toString()));
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        input.requestFocus();
        return dialog;
    }
}
