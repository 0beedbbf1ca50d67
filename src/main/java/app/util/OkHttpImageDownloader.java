/*
 * Fetches images for the BaseImageDownloader over the given OkHttpClient. Each network URI becomes
 * a blocking GET; a reply other than status 200 is closed and reported as an IOException ending in
 * the status code. Otherwise the body is returned buffered and tagged with its declared length.
 */
package app.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.assist.ContentLengthInputStream;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpImageDownloader extends BaseImageDownloader {

    private static short[] encoded = {-5743, -5707, -5703, -5697, -5699, -5640, -5718, -5699, -5719, -5715, -5699, -5717, -5716, -5640, -5698, -5703, -5711, -5708, -5699, -5700, -5640, -5713, -5711, -5716, -5712, -5640, -5718, -5699, -5717, -5720, -5705, -5706, -5717, -5699, -5640, -5701, -5705, -5700, -5699, -5640};
    /**
     * Builds a string from encoded[b..c), XORing each entry with s and casting it to char.
     */
    private static String d(int b,int c,int s){
        char[] out=new char[c-b];
        for(int i=0;i<c-b;i++){
            out[i]=(char)(encoded[b+i]^s);
        }
        return new String(out);
    }
    public final OkHttpClient client;

    public OkHttpImageDownloader(Context context, OkHttpClient client) {
        super(context);
        this.client = client;
    }

    public boolean isOkStatus(Response response){
        return response.code() == 200;
    }

    @Override
    public InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        Request.Builder builder = new Request.Builder().url(imageUri);
        Request request = builder.build();
        Response response = client.newCall(request).execute();
        // Only exactly 200 passes: isSuccessful already limits this to 2xx, and isOkStatus narrows
        // it further.
        if (!response.isSuccessful() || !isOkStatus(response)) {
            // Closing here releases the connection, since no stream is handed back to take
            // ownership of it.
            response.close();
            throw new IOException(d(0,40,-5672) + response.code());
        }
        // 32768-byte buffer; Math.toIntExact throws ArithmeticException if the declared length
        // does not fit in an int.
        return new ContentLengthInputStream(new BufferedInputStream(response.body().byteStream(), 32768), Math.toIntExact(response.body().contentLength()));
    }
}
