/*
 * One topic entry made of type, content id, image url and title strings, read through getters; the
 * inline notes give the meaning of the type codes.
 */
package com.selneria.android.app.entity;

public class TopicItem {
	private String type;         //draw  (0:原创，1：话题，2：其它动画）
	private String contentid;  //drawId (当type != 2时，需要读取该ID）
	private String imgUrl;     //drawImg
	private String title;      //drawTitle

	public String getType() {
		return type;
	}
	public String getContentid() {
		return contentid;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public String getTitle() {
		return title;
	}
}
