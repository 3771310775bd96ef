/*
 * Holds per-stream playback data: three parallel 16-entry int arrays allocated in the constructor,
 * other fields left at Java defaults.
 */
package middleware.media;

public class StreamInfo {
    int total_time;
    int[] bandwidth;
    int[] bandwidth_index;
    int[] video_quality_Level;
    int bandwidth_count;
    int cur_bandwidth;
    int cur_bandwidth_index;
    boolean has_iframe;
    boolean is_live;
    public StreamInfo() {
        bandwidth = new int[16];
        video_quality_Level = new int[16];
        bandwidth_index = new int[16];
    }
}
