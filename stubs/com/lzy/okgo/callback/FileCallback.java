// Stand-in for OkGo 3's download callback (com.lzy.okgo), which is not served here.
// It writes the reply body to destFileDir/destFileName, reporting each whole percent on the main
// thread. A reply without the file (a non-2xx status) is an error.
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;
    private final Handler main = new Handler(Looper.getMainLooper());

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code());
        }
        // A null directory or name throws here; OkGo falls back to a download folder on external
        // storage and to a name taken from the reply or the URL.
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, destFileName);
        long total = response.body().contentLength();
        long written = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int count; (count = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, count);
                written += count;
                int percent = total > 0 ? (int) (written * 100 / total) : -1;
                if (percent > lastPercent) {
                    lastPercent = percent;
                    Progress progress = new Progress();
                    progress.fraction = percent / 100f;
                    main.post(() -> downloadProgress(progress));
                }
            }
        }
        return file;
    }
}
