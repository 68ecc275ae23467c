/*
 * Holds four display strings for one channel entry: a tag, an image address, a link address and a
 * badge. None of them is parsed or validated here.
 */
package com.ralledor.protocol.csBean;

public class CsChannel {
	private String displayTag;
	private String imageUrl;
	private String linkUrl;
	private String badge;

	public String getDisplayTag() {
		return displayTag;
	}

	public void setDisplayTag(String displayTag) {
		this.displayTag = displayTag;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getBadge() {
		return badge;
	}

	public void setBadge(String badge) {
		this.badge = badge;
	}
}
