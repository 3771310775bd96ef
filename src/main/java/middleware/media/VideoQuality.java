package middleware.media;

/**
 * One variant of an HLS stream: its bandwidth, its quality level (YunPlayer.VIDEOQUALITY_*) and its
 * playlist URL.
 */
public class VideoQuality {

	private final int bandwidth;
	private int videoQuality;
	private final String videoURL;

	public VideoQuality(int bandwidth, int videoQuality, String videoURL) {
		this.bandwidth = bandwidth;
		this.videoQuality = videoQuality;
		this.videoURL = videoURL;
	}

	public int getBandwidth() {
		return bandwidth;
	}

	public int getVideoQuality() {
		return videoQuality;
	}

	public void setVideoQuality(int videoQuality) {
		this.videoQuality = videoQuality;
	}

	public String getVideoURL() {
		return videoURL;
	}
}
