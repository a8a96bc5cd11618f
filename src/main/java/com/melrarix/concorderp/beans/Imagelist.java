/*
 * Pairs an image path with its index; only path has a getter.
 */
package com.melrarix.concorderp.beans;

public class Imagelist {

	public String path;
	public int index;


	public Imagelist(String path, int index) {
		this.path = path;
		this.index = index;
	}

	public String getPath() {
		return path;
	}
}
