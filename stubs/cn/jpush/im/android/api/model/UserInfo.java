// Stand-in for JMessage's cn.jpush.im.android.api.model.UserInfo.
package cn.jpush.im.android.api.model;

public class UserInfo {
    private final String userName, nickname, appKey;

    public UserInfo(String userName, String nickname, String appKey) {
        this.userName = userName;
        this.nickname = nickname;
        this.appKey = appKey;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickname() {
        return nickname;
    }

    /** The stand-in has no way to set a note name. */
    public String getNotename() {
        return null;
    }

    public String getAppKey() {
        return appKey;
    }
}
