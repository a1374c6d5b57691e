// Stand-in for the Tencent Cloud COS Android SDK (com.tencent.cos.xml): one running upload; the
// result goes to the listener on the upload's thread, or at once if the upload ended before the
// listener was set.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;

/**
 * Unlike the SDK's upload task, this one offers no progress listener, pause, resume or cancel, and
 * its listener setter sends a result that came before it.
 */
public class COSXMLUploadTask {
    private CosXmlResultListener listener;
    private Runnable outcome;

    COSXMLUploadTask() {
    }

    void start(CosXmlService service, String bucket, String cosPath, String srcPath) {
        CosXmlRequest request = new CosXmlRequest("PUT", bucket, cosPath);
        new Thread(() -> service.execute(request, new File(srcPath), new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                finish(() -> listener.onSuccess(request, result));
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                finish(() -> listener.onFail(request, clientException, serviceException));
            }
        }), "cos-upload").start();
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        Runnable ready;
        synchronized (this) {
            this.listener = listener;
            ready = outcome;
        }
        if (ready != null && listener != null) {
            ready.run();
        }
    }

    private void finish(Runnable report) {
        boolean now;
        synchronized (this) {
            outcome = report;
            now = listener != null;
        }
        if (now) {
            report.run();
        }
    }
}
