/*
 * Holds one video's data for lists and players: its ids, owner, names and descriptions, and three
 * cover addresses each for the video and for its episode. It also carries the series, the play and
 * comment counts, the play, share and buy links, and flags. playCount, collect and attention are
 * the only fields with setters, so those three can be updated in place while the rest stay as
 * received.
 */
package com.selneria.android.app.entity;

/**
 * One video as the server describes it. A user's video has episodeId equal to its videoId; review
 * is true once it is approved (it then plays from videoCDNUrl, before from path); visible is the
 * encryption that its owner chose in the editor (0, 1 or 2).
 */
public class VideoFocusItem {
	private String videoId;
	private String userId;
	private String userName;
	private String userHeadImgUrl;
	private String videoName;
	private String videoDescription;
	private String description;
	private String imgUrl;
	private String imgUrlA;
	private String imgUrlB;
	private String imgguid;
	/**
	 * episodeId is an int while videoId is a String, so matching them for a user's video needs a
	 * conversion, such as "57" against 57.
	 */
	private int episodeId;
	private String episodeImgUrl;
	private String episodeImgUrlA;
	private String episodeImgUrlB;
	private int serieId;
	private String serieName;
	private int playCount;
	private int commentCount;
	/**
	 * Nothing here picks among videoCDNUrl, videoUrl and path; the caller chooses, using review.
	 */
	private String videoCDNUrl;
	private String videoUrl;
	private String path;
	private String shareUrl;
	private String buyUrl;
	/**
	 * Same scale as VideoEditRequest.encryption: 0 everyone, 1 only me, 2 friends.
	 */
	private int visible;
	/**
	 * These flags are false unless set, so an item without them reads as not approved, not
	 * collected and not followed.
	 */
	private boolean review;
	private boolean collect;
	private boolean attention;

	public String getVideoId() {
		return videoId;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserHeadImgUrl() {
		return userHeadImgUrl;
	}

	public String getVideoName() {
		return videoName;
	}

	public String getVideoDescription() {
		return videoDescription;
	}

	public String getDescription() {
		return description;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getImgUrlA() {
		return imgUrlA;
	}

	public String getImgUrlB() {
		return imgUrlB;
	}

	public String getImgguid() {
		return imgguid;
	}

	public int getEpisodeId() {
		return episodeId;
	}

	public String getEpisodeImgUrl() {
		return episodeImgUrl;
	}

	public String getEpisodeImgUrlA() {
		return episodeImgUrlA;
	}

	public String getEpisodeImgUrlB() {
		return episodeImgUrlB;
	}

	public int getSerieId() {
		return serieId;
	}

	public String getSerieName() {
		return serieName;
	}

	public int getPlayCount() {
		return playCount;
	}

	/**
	 * Lets a caller change the shown count, for example from 41 to 42, without building a new
	 * item.
	 */
	public void setPlayCount(int playCount) {
		this.playCount = playCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public String getVideoCDNUrl() {
		return videoCDNUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public String getPath() {
		return path;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getBuyUrl() {
		return buyUrl;
	}

	public int getVisible() {
		return visible;
	}

	public boolean isReview() {
		return review;
	}

	public boolean isCollect() {
		return collect;
	}

	public void setCollect(boolean collect) {
		this.collect = collect;
	}

	public boolean isAttention() {
		return attention;
	}

	public void setAttention(boolean attention) {
		this.attention = attention;
	}
}
