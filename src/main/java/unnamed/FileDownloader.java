/*
 * Downloads a URL into a local file by HTTP GET, blocking the calling thread until the body is
 * read. A progress update after every read and a final completion are posted to a Handler, so the
 * listener runs in order on the thread that created the downloader. A non-200 status or an I/O
 * failure is rethrown after the streams and connection are closed.
 */
package unnamed;

import android.os.Handler;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader extends FloatLogger {
    /**
     * Binds to the creating thread's Looper; if that thread has none, construction throws.
     */
    private final Handler mainHandler = new Handler();

    static {
        logIntFloat(2238, 2167);
        logCharStrings('b', "m_mvkcc_SwkqoNy1", "m_gxvyknEdsv6012");
        logMixedValues(true, 1279, 'i', 1076);

    }

    public interface ProgressListener {
        void onProgress(int current, int total);
        void onComplete();
    }

    public void download(float fff, String urlStr,String filePath, final ProgressListener listener) throws IOException {
        // Only spaces are escaped, e.g. "a b.zip" becomes "a%20b.zip".
        urlStr = urlStr.replace(" ","%20");
        URL url = new URL(urlStr);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(5000);
        // A server that stops sending makes a read throw after this long instead of blocking.
        connection.setReadTimeout(5000);
        connection.setRequestMethod("GET");
        // Identity encoding keeps the body uncompressed, so getContentLength matches the number of
        // bytes written.
        connection.setRequestProperty("Accept-Encoding", "identity");
        connection.setDoInput(true);

        InputStream input = null;
        FileOutputStream output = null;
        try {
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // This is -1 when the server sends no length, so listeners can receive a total of
                // -1.
                final int total = connection.getContentLength();
                input = connection.getInputStream();
                output = new FileOutputStream(filePath);

                byte[] buffer = new byte[4096];
                int bytesRead;
                int current = 0;

                while ((bytesRead = input.read(buffer)) != -1) {
                    output.write(buffer, 0, bytesRead);
                    current += bytesRead;

                    // Captured as a final copy because the Runnable runs later; after reads of
                    // 4096 and 1000 bytes it carries 5096.
                    final int  progress = current;
                    // 回调更新进度
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onProgress(progress, total);
                            }
                        }
                    });
                }

                // 下载完成回调
                mainHandler.post(new Runnable() {
                    // Queued after every progress post, so it arrives last; a failure ends the
                    // method before this post is made.
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }
                });

                input.close();
                output.close();
            } else {
                throw new RuntimeException(connection.getResponseCode() + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Precise rethrow lets this pass as an IOException or a RuntimeException, matching the
            // declared throws.
            throw e;
        } finally {
            // Closes what a failed read or write left open; closing twice does nothing.
            if (output != null) {
                output.close();
            }
            if (input != null) {
                input.close();
            }
            connection.disconnect();
        }
    }

}
