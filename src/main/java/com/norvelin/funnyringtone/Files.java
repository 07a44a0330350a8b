/*
 * Holds one ringtone entry shown by the list: display name, asset path, length text, an int image
 * value and a checked flag, filled through the setters by MainActivity.
 */
package com.norvelin.funnyringtone;

public class Files {
	private String FileName;
	private String AudioPath;
	private String Length;
	private int imagepath;
	boolean ischecked;
	public String getFileName() {
		return FileName;
	}
	public void setFileName(String fileName) {
		this.FileName = fileName;
	}
	public String getaudioPath() {
		return AudioPath;
	}
	public void setaudioPath(String path) {
		this.AudioPath = path;
	}
	public String getLength() {
		return Length;
	}
	public void setLength(String length) {
		this.Length = length;
	}
	public int getimagepath() {
		return imagepath;
	}
	public void setimagepath(int imagepath) {
		this.imagepath = imagepath;
	}
	Files() {

	}
}
