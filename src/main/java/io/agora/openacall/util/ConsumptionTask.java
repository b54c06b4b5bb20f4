/*
 * Plain mutable holder for a channel id, user id, task and plan numbers, an output stream, an
 * untyped queue, audio settings and timestamps.
 */
package io.agora.openacall.util;

import java.io.FileOutputStream;
import java.util.concurrent.LinkedBlockingQueue;

public class ConsumptionTask {
    public String channelId;
    public volatile FileOutputStream outputStream;
    public LinkedBlockingQueue linkedQueue;
    public int sampleRateInHz;
    public int channelConfig;
    public int uId;
    public String taskNo;
    public String planNo;
    public long endTime;
    public long starTime;
}
