// Stand-in for the Tencent Cloud COS Android SDK (com.tencent.cos.xml): sends object requests over
// HTTP to the back-end stand-in instead of the cloud:
//   PUT    <base>/cos/<bucket>/<key>   body: the file's bytes (Content-Type application/octet-stream)
//   DELETE <base>/cos/<bucket>/<key>
// <base> is the system property "app.server" (default http://127.0.0.1:18080) + "/file-api", the
// setting the app's AppConfig uses; the key's path segments are URL-encoded. Each request carries
// the session token of the provider's credentials as header "x-cos-security-token". A 2xx answer
// is a success; any other status is a CosXmlServiceException with the answer's body (or "HTTP
// <status>"); no credentials, no file or a network error is a CosXmlClientException. Listeners are
// called on a worker thread.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.DeleteObjectRequest;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class CosXmlService {
    private final BasicLifecycleCredentialProvider credentialProvider;

    public CosXmlService(Context context, CosXmlServiceConfig config, BasicLifecycleCredentialProvider credentialProvider) {
        this.credentialProvider = credentialProvider;
    }

    public void deleteObjectAsync(DeleteObjectRequest request, CosXmlResultListener listener) {
        // A new thread per call, where the SDK queues requests on its own executor.
        new Thread(() -> execute(request, null, listener), "cos-delete").start();
    }

    /**
     * Runs the request (with the file as body, or none) on the calling thread and reports to the
     * listener; upload tasks call it on their own thread.
     */
    public void execute(CosXmlRequest request, File body, CosXmlResultListener listener) {
        try {
            send(request, body);
            listener.onSuccess(request, new CosXmlResult());
        } catch (CosXmlClientException e) {
            listener.onFail(request, e, null);
        } catch (CosXmlServiceException e) {
            listener.onFail(request, null, e);
        }
    }

    private void send(CosXmlRequest request, File body) throws CosXmlClientException, CosXmlServiceException {
        String token;
        try {
            QCloudLifecycleCredentials credentials = credentialProvider.getCredentials();
            token = credentials instanceof SessionQCloudCredentials ? ((SessionQCloudCredentials) credentials).getToken() : "";
        } catch (QCloudClientException e) {
            throw new CosXmlClientException(e);
        }
        if (body != null && !body.isFile()) {
            throw new CosXmlClientException("file not found: " + body);
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(objectUrl(request)).openConnection();
            connection.setRequestMethod(request.getMethod());
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Only the token is sent. The SDK signs each request with an Authorization header made
            // from the secret key; this stub signs nothing.
            connection.setRequestProperty("x-cos-security-token", token == null ? "" : token);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/octet-stream");
                connection.setFixedLengthStreamingMode(body.length());
                try (InputStream in = new FileInputStream(body); OutputStream out = connection.getOutputStream()) {
                    copy(in, out);
                }
            }
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                InputStream error = connection.getErrorStream();
                String message = "";
                if (error != null) {
                    ByteArrayOutputStream text = new ByteArrayOutputStream();
                    try (InputStream in = error) {
                        copy(in, text);
                    }
                    message = text.toString("UTF-8");
                }
                throw new CosXmlServiceException(message.isEmpty() ? "HTTP " + status : message);
            }
        } catch (IOException e) {
            throw new CosXmlClientException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String objectUrl(CosXmlRequest request) throws IOException {
        StringBuilder url = new StringBuilder(System.getProperty("app.server", "http://127.0.0.1:18080"))
                .append("/file-api/cos/").append(encode(request.getBucket()));
        for (String segment : request.getKey().split("/")) {
            if (!segment.isEmpty()) {
                url.append('/').append(encode(segment));
            }
        }
        return url.toString();
    }

    private static String encode(String segment) throws IOException {
        return URLEncoder.encode(segment, "UTF-8").replace("+", "%20");
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
