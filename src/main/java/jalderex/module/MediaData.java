package jalderex.module;

/**
 * 答题附件: type 为 "ImageAlbum" / "material" / "NetFile", mimeType 决定图标, fid 为上传后的文件id
 */
public class MediaData {
    public String path;
    public String mimeType;
    public String type;
    public String fid;
    public String name;
    public String thumb_uri;
    public String compress_uri;
}
