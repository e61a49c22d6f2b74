// Stand-in for JMessage's cn.jpush.im.android.api.options.RegisterOptionalUserInfo.
package cn.jpush.im.android.api.options;

/**
 * Keeps only the nickname, unlike JMessage's.
 */
public class RegisterOptionalUserInfo {
    private String nickname;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }
}
