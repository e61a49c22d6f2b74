// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.model.VideoOptionModel: one ijk option.
// The stand-in player has one kind of option only, so the category is not kept.
package com.shuyu.gsyvideoplayer.model;

public class VideoOptionModel {
    private final String name;
    private final int value;

    public VideoOptionModel(int category, String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
