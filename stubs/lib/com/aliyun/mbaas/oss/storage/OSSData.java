// Stand-in for the Aliyun OSS Android SDK 1.x (not served): only the members this app uses.
package com.aliyun.mbaas.oss.storage;

import com.aliyun.mbaas.oss.OSSClient;
import com.aliyun.mbaas.oss.model.TokenGenerator;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Bytes put as one object. upload() sends
 * PUT http://&lt;bucket host id&gt;/&lt;bucket&gt;/&lt;key&gt; with Date, Content-Type and, from the
 * global TokenGenerator, Authorization over "PUT\n\n&lt;type&gt;\n&lt;date&gt;\n/&lt;bucket&gt;/&lt;key&gt;".
 * The system property oss.endpoint, where set, takes the place of the bucket host: a setting that
 * points the uploads at a replacement of the cloud store.
 */
public class OSSData {

    private final OSSBucket bucket;
    private final String objectKey;
    private byte[] data;
    private String contentType;

    public OSSData(OSSBucket bucket, String objectKey) {
        this.bucket = bucket;
        this.objectKey = objectKey;
    }

    public void setData(byte[] data, String contentType) {
        this.data = data;
        this.contentType = contentType;
    }

    /** Throws when the put does not answer 2xx. */
    public void upload() throws IOException {
        String resource = "/" + bucket.getBucketName() + "/" + objectKey;
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());

        String host = System.getProperty("oss.endpoint", bucket.getBucketHostId());
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + host + resource).openConnection();
        try {
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(data.length);
            connection.setRequestProperty("Date", date);
            connection.setRequestProperty("Content-Type", contentType);
            TokenGenerator tokenGenerator = OSSClient.getGlobalDefaultTokenGenerator();
            if (tokenGenerator != null) {
                connection.setRequestProperty("Authorization",
                        tokenGenerator.generateToken("PUT", "", contentType, date, "", resource));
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
