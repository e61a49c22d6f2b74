/*
 * Mutable list item for the coin centre. It is filled through setters rather than read from a
 * response, so both task kinds can share one row type. Type tells them apart and decides how Count
 * is read.
 */
package app_my.module;

/**
 * 知币中心列表项: Type 为 "noeday"(每日任务, Count 为知币) 或 "usertask"(Count 为 "true"/"false")
 */
public class ZbData {
    private String title;
    private String content;
    private String type;
    /**
     * Stored as text for both kinds: a coin amount for daily tasks, and "true" or "false" for user
     * tasks.
     */
    private String count;
    private String img;
    private String key;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
