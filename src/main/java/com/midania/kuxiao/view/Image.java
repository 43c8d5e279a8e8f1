/*
 * An immutable holder for an image URL with its width and height; NineGridlayout reads only the
 * URL.
 */
package com.midania.kuxiao.view;

/**
 * 一张网络图片及其尺寸
 */
public class Image {
	private String url;
	private int width;
	private int height;

	public Image(String url, int width, int height) {
		this.url = url;
		this.width = width;
		this.height = height;
	}

	public String getUrl() {
		return url;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
