package arouter;

import java.io.File;

/**
 * 文件大小
 */
public class FileSizeUtil {

    //文件大小, 单位 MB (不存在为 0)
    public static double getFileSize(String path) {
        return new File(path).length() / 1024d / 1024d;
    }
}
