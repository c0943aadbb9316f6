/*
 * Downloads a product's PDF over HTTP into a file and reports progress to an optional holder. The
 * URL string is read from the document's price field, and the bytes go to <title>/<sku>.pdf. When
 * a holder is given, its G field, as a DocumentSettings, supplies the activity whose UI thread
 * receives updates. Its E field supplies the progress dialog, and its F field the listener given
 * the finished file. A failed response or any exception ends with N called on the holder.
 */
package pdf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import androidx.activity.result.c_2;

import app.background.BackgroundTask;
import app.core.FMSApplication;

import billing.ProductInfo;

import com.zalnolin.touchpoint.fragments.PdfPageSelectListener;

import http.HttpCallExecutor;
import http.HttpClient;
import http.HttpRequest;
import http.ResponseBody;
import http.Response;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.MalformedURLException;
import java.net.URL;

import web.RequestBuilder;

import org.sccm.mobl.R;

import app.ui.ListUpdateRunnable;

public final class PdfDownloader implements Runnable {

    public final String authToken;
    public final Context context;
    public final c_2 progressHolder;
    public final ProductInfo document;
    public final File outputFile;

    public PdfDownloader(Activity activity, ProductInfo document,
                         c_2 progressHolder) {
        authToken = "";
        context = activity;
        this.progressHolder = progressHolder;
        this.document = document;
        // The document's title field serves as the directory and its sku as the file name.
        outputFile = new File(document.title, document.sku + ".pdf");
    }

    @Override
    public final void run() {
        BufferedInputStream bufferedInputStream = null;
        FileOutputStream fileOutputStream = null;
        // Creates a <sku> directory beside the target and deletes any earlier copy of the file
        // before downloading.
        new File(document.title,
                document.sku + "/").mkdirs();
        new File(document.title,
                document.sku + ".pdf").delete();
        URL url = null;
        try {
            try {
                // If the string does not parse, url stays null and is still logged and set on the
                // request.
                url = new URL(document.price);
            } catch (MalformedURLException e) {
                // ignore
            }
            Log.i("Download url:", "" + url);
            RequestBuilder request = new RequestBuilder(11);
            request.setUrl(url);
            if (authToken.length() > 0) {
                request.addHeader("Authorization-Token", authToken);
            }
            HttpRequest httpRequest = request.build();
            HttpClient client = FMSApplication.getInstance().getHttpClient();
            Response response = new HttpCallExecutor(client, httpRequest).execute();
            ResponseBody body = response.body;
            if (response.isSuccessful()) {
                File file = outputFile;
                fileOutputStream = new FileOutputStream(file);
                bufferedInputStream = new BufferedInputStream(body.byteStream());
                long contentLength = body.getContentLength();
                // Switches the dialog to a determinate bar whose maximum is the content length.
                if (progressHolder != null) {
                    Activity activity =
                            (Activity) ((DocumentSettings) progressHolder.G).value;
                    ProgressDialog progressDialog =
                            (ProgressDialog) progressHolder.E;
                    activity.runOnUiThread(new ProgressMaxSetter(progressDialog, contentLength));
                }
                byte[] buffer = new byte[1024];
                // progress is reported about every 1% of the content length
                float step = contentLength / 100.0f;
                int total = 0;
                float threshold = step;
                while (true) {
                    int read = bufferedInputStream.read(buffer, 0, 1024);
                    if (read < 0) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                    total += read;
                    // Interruption is checked only at these report points; returning here keeps
                    // the partly written file and does not notify the holder.
                    if (threshold < total) {
                        if (Thread.currentThread().isInterrupted()) {
                            bufferedInputStream.close();
                            fileOutputStream.close();
                            return;
                        }
                        if (progressHolder != null) {
                            Activity activity =
                                    (Activity) ((DocumentSettings) progressHolder.G).value;
                            ProgressDialog progressDialog =
                                    (ProgressDialog) progressHolder.E;
                            activity.runOnUiThread(new ListUpdateRunnable(total, 1, progressDialog));
                        }
                        // The threshold advances one step per report, so when a read covers
                        // several steps, the following reads keep reporting until it catches up.
                        threshold += step;
                    }
                }
                bufferedInputStream.close();
                fileOutputStream.close();
                if (progressHolder != null) {
                    Activity activity =
                            (Activity) ((DocumentSettings) progressHolder.G).value;
                    ProgressDialog progressDialog =
                            (ProgressDialog) progressHolder.E;
                    PdfPageSelectListener bookShelf = (PdfPageSelectListener) progressHolder.F;
                    // Only after both streams are closed is the finished file handed to a
                    // BackgroundTask on the UI thread, with the dialog, the listener and the
                    // document.
                    activity.runOnUiThread(new BackgroundTask(progressDialog, bookShelf, document, 5));
                }
            } else {
                if (progressHolder != null) {
                    // For a non-success response, N is called and the body stream is closed; no
                    // output file is created.
                    progressHolder.N();
                }
                body.byteStream().close();
            }
        } catch (Exception exception) {
            // Each stream is closed in its own try, so a failure closing one does not stop the
            // other from closing.
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
            } catch (Exception ignored) {
                // ignore
            }
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception ignored) {
                // ignore
            }
            if (progressHolder != null) {
                context.getString(R.string.jreader_error_some_problem);
                progressHolder.N();
            }
            exception.printStackTrace();
        }
    }
}
