package com.melrarix.concorderp.beans;

/**
 * A logbook's photos waiting for upload (Room table LogbookImageItem): imagePaths is a JSON array
 * of local file paths, logBookId the logbook they belong to, slNo the row number SQLite assigns.
 */
public class LogbookImageItem {

	public String imagePaths;
	public String logBookId;
	public int slNo;

	public String getImagePaths() {
		return imagePaths;
	}

	public String getLogBookId() {
		return logBookId;
	}

	public int getSlNo() {
		return slNo;
	}

	public void setImagePaths(String imagePaths) {
		this.imagePaths = imagePaths;
	}

	public void setLogBookId(String logBookId) {
		this.logBookId = logBookId;
	}

	public void setSlNo(int slNo) {
		this.slNo = slNo;
	}
}
