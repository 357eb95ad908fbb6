package com.dormetor.sounds.train;

/** This is the class of the sound file, such as start position and file length  and etc. **/

class SoundFile {
	
	/**
	 * Filled by SoundInfo.init(); an empty name or zero mLen ends a lookup.
	 */
	public String mFileName;
	public int mStart;
	public int mLen;
	
	public SoundFile() {
		mFileName = new String("");
	}
	
	public SoundFile(String filename, int start, int len) {
		mFileName = filename;
		mStart = start;
		mLen = len;
	}
		
}
