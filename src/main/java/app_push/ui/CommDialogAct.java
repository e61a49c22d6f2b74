/*
 * Activity reached through the ARouter path below that shows a message from the Constants.key1
 * extra and closes when either the view with id flayout_dialog or the setting button is tapped.
 */
package app_push.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimerio.basicres.utils.Constants;
import com.mimerio.wzk.R;

@Route(path = "/app_push/CommDialogAct")
public class CommDialogAct extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_dialog);
        String set_state = getIntent().getStringExtra(Constants.key1);
        // An empty or absent extra leaves the text the push_dialog layout defines.
        if (!TextUtils.isEmpty(set_state)) {
            TextView tv = (TextView) findViewById(R.id.tv_dialog_message);
            tv.setText(set_state);
        }
        findViewById(R.id.flayout_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_dialog_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Despite the button's id, this only closes the activity, the same as tapping the
                // frame.
                finish();
            }
        });
    }
}
