/*
 * OkHttp request body that streams a file in 2 KB chunks and reports upload percent to
 * UploadCallbacks as it goes; contentLength is the file length, so the file must not change
 * between the two calls.
 */
package app_task.api;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * 上传文件的请求体: 写出时按已写字节回调进度(百分比), 写完回调 onFinish, 出错回调 onError
 */
public class ProgressRequestBody extends RequestBody {
    private static final int BUFFER_SIZE = 2048;
    private final File mFile;
    private final String mContentType;
    private final UploadCallbacks mListener;

    public ProgressRequestBody(File file, String contentType, UploadCallbacks listener) {
        mFile = file;
        mContentType = contentType;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(mContentType);
    }

    @Override
    public long contentLength() {
        return mFile.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = mFile.length();
        long uploaded = 0;
        byte[] buffer = new byte[BUFFER_SIZE];
        int lastPercent = -1;
        try (InputStream in = new FileInputStream(mFile)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                uploaded += read;
                // Reported only when the whole percent changes: for a 10,000-byte file, the first
                // 2048 bytes give 20. An empty file skips the loop, so no division by zero occurs.
                int percent = (int) (100 * uploaded / total);
                if (percent != lastPercent) {
                    lastPercent = percent;
                    mListener.onProgressUpdate(percent);
                }
            }
        } catch (IOException e) {
            mListener.onError();
            // onError runs before the exception is rethrown, so OkHttp still sees the failure and
            // onFinish is skipped.
            throw e;
        }
        mListener.onFinish();
    }
}
