// Stand-in for the OkHttpFinal library (cn.finalteam.okhttpfinal): download callbacks, all called on the main thread.
package cn.finalteam.okhttpfinal;

public class FileDownloadCallback {
    public void onStart() {
    }

    /**
     * @param progress     0..100
     * @param networkSpeed bytes per second since the previous report
     */
    public void onProgress(int progress, long networkSpeed) {
    }

    public void onFailure() {
    }

    public void onDone() {
    }
}
