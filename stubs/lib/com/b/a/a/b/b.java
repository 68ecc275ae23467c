// Stand-in for the Aliyun OSS Android SDK 1.x (not served), under the names this app calls: OSSData (b.b) with only the members it uses.
package com.b.a.a.b;

import com.b.a.a.a.f;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * OSSData: bytes put as one object. upload() sends
 * PUT http://&lt;bucket host id&gt;/&lt;bucket&gt;/&lt;key&gt; with Date, Content-Type and, from the
 * global TokenGenerator, Authorization over "PUT\n\n&lt;type&gt;\n&lt;date&gt;\n/&lt;bucket&gt;/&lt;key&gt;".
 * The system property oss.endpoint, where set, takes the place of the bucket host: a setting that
 * points the uploads at a replacement of the cloud store.
 */
public class b {

    private final a_2 bucket;
    private final String objectKey;
    private byte[] data;
    private String contentType;

    public b(a_2 bucket, String objectKey) {
        this.bucket = bucket;
        this.objectKey = objectKey;
    }

    /** setData. */
    public void a(byte[] data, String contentType) {
        this.data = data;
        this.contentType = contentType;
    }

    /** upload: throws when the put does not answer 2xx. */
    public void b() throws IOException {
        String resource = "/" + bucket.b() + "/" + objectKey;
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());

        String host = System.getProperty("oss.endpoint", bucket.c());
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + host + resource).openConnection();
        try {
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(data.length);
            connection.setRequestProperty("Date", date);
            connection.setRequestProperty("Content-Type", contentType);
            f tokenGenerator = com.b.a.a.a_2.b();
            if (tokenGenerator != null) {
                connection.setRequestProperty("Authorization",
                        tokenGenerator.a("PUT", "", contentType, date, "", resource));
            }
            OutputStream out = connection.getOutputStream();
            try {
                out.write(data);
            } finally {
                out.close();
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("OSS put " + resource + " failed: HTTP " + code);
            }
        } finally {
            connection.disconnect();
        }
    }
}
