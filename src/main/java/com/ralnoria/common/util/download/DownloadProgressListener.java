/*
 * Callback that receives download progress as two longs and a done flag, and a notice when the
 * download fails.
 */
package com.ralnoria.common.util.download;

/**
 * 下载进度回调
 */
public interface DownloadProgressListener {
  void onProgress(long currentLength, long duration, boolean done);
  void onError();
}
