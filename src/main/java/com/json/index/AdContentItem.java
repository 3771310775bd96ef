/*
 * Describes one ad with an id, title, image and type. ChannelAdItem extends it, so channel ads
 * carry the same four fields.
 */
package com.json.index;

import java.io.Serializable;

/**
 * One ad; adType "content", "product" or "image" tells what adGuid names.
 */
public class AdContentItem implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Its meaning depends on adType: the same string may name a content, a product or an image ad.
	 */
	private String adGuid;
	private String adTitle;
	private String adImg;
	private String adType;

	public String getAdGuid() {
		return adGuid;
	}

	public void setAdGuid(String adGuid) {
		this.adGuid = adGuid;
	}

	public String getAdTitle() {
		return adTitle;
	}

	public void setAdTitle(String adTitle) {
		this.adTitle = adTitle;
	}

	public String getAdImg() {
		return adImg;
	}

	public void setAdImg(String adImg) {
		this.adImg = adImg;
	}

	public String getAdType() {
		return adType;
	}

	public void setAdType(String adType) {
		this.adType = adType;
	}
}
