/*
 * Downloads a URL to a local file on a new background thread and reports start, percentage
 * progress, completion or failure to a listener. One lazily created shared instance holds a single
 * OkHttpClient that every download reuses. Each call to startDownloads starts its own thread, so
 * every listener callback runs off the caller's thread, and several downloads can run at once.
 */
package zendevik;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * App升级: 下载apk到指定文件
 */
public class UpdateManager {
    private static UpdateManager instance;
    private final OkHttpClient client = new OkHttpClient();

    /**
     * Synchronized so that two threads asking at the same moment cannot each create an instance
     * and end up with separate clients.
     */
    public static synchronized UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    public void startDownloads(final String url, final String filePath, final UpdateDownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onStarted();
                File file = new File(filePath);
                file.getParentFile().mkdirs();
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute();
                     InputStream in = response.body().byteStream();
                     OutputStream out = new FileOutputStream(file)) {
                    // A non-2xx status is turned into an IOException, so the catch below deletes
                    // the partly written file and reports onFailure, the same as a network error.
                    if (!response.isSuccessful()) {
                        throw new java.io.IOException("HTTP " + response.code());
                    }
                    long total = response.body().contentLength();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        // contentLength is -1 when the server sends no length, and progress is
                        // then skipped. Otherwise, for example, done 4096 of total 8192 gives
                        // 4096*100/8192 = 50. Multiplying in long before dividing keeps the
                        // percentage from truncating to zero.
                        if (total > 0) {
                            listener.onProgressChanged((int) (done * 100 / total), url);
                        }
                    }
                    listener.onFinished(done, url);
                } catch (Exception e) {
                    // Removes whatever was written, so a failed download leaves no half-finished
                    // file at filePath.
                    file.delete();
                    listener.onFailure();
                }
            }
        }).start();
    }
}
