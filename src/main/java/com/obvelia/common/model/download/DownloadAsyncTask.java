package com.obvelia.common.model.download;

import android.content.Context;
import android.os.AsyncTask;

import com.obvelia.common.model.download.downloadmanager.DownloadConfig;
import com.obvelia.common.model.download.downloadmanager.DownloadManagerOperator;
import com.obvelia.common.model.download.httpconnection.HttpConnDownloadOperator;

/**
 * Downloads one file off the main thread: through the system DownloadManager when it can, else
 * over HTTP; either way the listener hears of it on the main thread.
 */
public class DownloadAsyncTask extends AsyncTask<DownloadConfig, Integer, Long> {

    private final Context context;
    private final DownloadManagerOperator.DownloadListener listener;
    private String httpResultPath;
    private String httpError;

    public DownloadAsyncTask(Context context, DownloadManagerOperator.DownloadListener listener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.listener = listener;
    }

    @Override
    protected Long doInBackground(DownloadConfig... configs) {
        DownloadConfig config = configs[0];
        DownloadManagerOperator operator = DownloadManagerOperator.getInstance(context);
        if (operator.isCanDownload()) {
            try {
                return operator.download(config);
            } catch (DownloadManagerOperator.DownloadException e) {
                // over HTTP below
            }
        }
        new HttpConnDownloadOperator().startDownload(context, config.getUrl(), config.getSavePath(),
                config.getSaveName(), 1, new HttpConnDownloadOperator.DownloadListener() {
                    @Override
                    public void onDownloadFailed(String fileName, int downloadSize, int fileSize, String msg) {
                        httpError = msg;
                    }

                    @Override
                    public void onDownloadComplete(String fileName, int downloadSize, int fileSize) {
                        httpResultPath = fileName;
                    }

                    @Override
                    public void onDownloading(int downloadSize, int fileSize) {
                        publishProgress(downloadSize, fileSize);
                    }
                });
        return -1L;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (listener != null) listener.onDownloading(null, values[0], values[1]);
    }

    @Override
    protected void onPostExecute(Long id) {
        if (id >= 0) {
            DownloadManagerOperator.getInstance(context).monitorDownloadStatus(context, id, listener);
        } else if (listener != null) {
            if (httpResultPath != null) {
                listener.onComplete(null, httpResultPath);
            } else {
                listener.onFailed(null, httpError);
            }
        }
    }
}
