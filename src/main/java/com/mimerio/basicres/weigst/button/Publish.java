package com.mimerio.basicres.weigst.button;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Publish/submit button: a text view whose tap runs a no-argument listener.
 */
public class Publish extends AppCompatTextView {

    public interface OnClickListener2 {
        void onClick();
    }

    public Publish(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickListener2(OnClickListener2 listener) {
        setOnClickListener(v -> listener.onClick());
    }
}
