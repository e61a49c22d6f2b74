/*
 * Serializable image entry with public fields, so it can be passed through intents and bundles.
 */
package com.mimerio.basiclib.module;

import java.io.Serializable;

/**
 * 图片条目: 原图、名称(文件id)、缩略图、压缩图地址
 */
public class ImageItem implements Serializable {
    public String path;
    public String name;
    public String thumb_uri;
    public String compress_uri;
}
