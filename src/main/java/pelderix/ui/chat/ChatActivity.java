package pelderix.ui.chat;

import android.support.v7.app.AppCompatActivity;

/**
 * 智能助手(“我的”页 openai 入口). 其界面与逻辑不在本项目源码中, 这里只有入口所需的类
 */
public class ChatActivity extends AppCompatActivity {
}
