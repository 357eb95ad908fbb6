package com.dormetor.sounds.train;

import android.util.Log;

import java.io.InputStream;

/** This is the class of the file index and its file information of files contained in SF file
 * 
 *
 */

class SoundInfo {
	
	private final static int MAX_FILE_CNT = 100;
	
	private final static long CONST_DUST_LEN = 178; 
	
	private SoundFile [] mSoundList = new SoundFile[MAX_FILE_CNT];
	
	public SoundInfo() {
		
	}
	
	/** init the file index, and set the file contents for each item.
	 * 
	 * @param is the stream of the SF file
	 */
	public boolean init(InputStream is) {
		
		if(null == is) {
			return false;
		}
		
		int iFileCnt = 0;
		
		byte bFileName[] = new byte[8]; 
		byte bStart[] = new byte[4];
		byte bLen[] = new byte[4];
		byte bNameLen[] = new byte[4];

		int nStart, nLen,nNameLen;
		String sFileName;
		
		try {
			// The index entries begin CONST_DUST_LEN bytes into the stream.
			is.skip(CONST_DUST_LEN);
		
			// Each entry is 20 bytes: start, length and name length as little-endian ints, then an
			// 8-byte name field. A name length outside 0 to 8 throws, and only the entries read so
			// far are kept.
			for(int i=0; i<MAX_FILE_CNT ;i++) {
				is.read(bStart);
				nStart=bytes2int(bStart);
				is.read(bLen);
				nLen=bytes2int(bLen);
				is.read(bNameLen);
				nNameLen=bytes2int(bNameLen);
				is.read(bFileName);
				sFileName = new String(bFileName,0,nNameLen);
				// The first entry with an empty name, zero start or zero length ends the index.
				if (sFileName.isEmpty() || nStart==0 || nLen==0)
					break;				
				Log.v("SfInfo", "init(), sFileName ="+sFileName+",Start="+nStart+",Len="+nLen);
				mSoundList[iFileCnt] = new SoundFile();
				mSoundList[iFileCnt].mFileName = sFileName;
				mSoundList[iFileCnt].mStart = nStart;
				mSoundList[iFileCnt].mLen = nLen;				
				iFileCnt++;
			}		
			
		} catch(Exception ex) {
			Log.v("SfInfo", "init(), Exception:"+ex.getMessage());
		}	
		
		// True even if reading stopped partway; only a null stream gives false.
		return true;
	}
	
	/* little-endian 4 bytes to int */
	private int bytes2int(byte[] b) {
		int mask = 0xFF;
		int re=0;
		int temp;
		
		for(int i=3;i>=0;i--) {
			re <<= 8;
			temp=b[i] & mask;
			re |= temp;
		}
		return re;
	}
	
	/** get file info by file name
	 * 
	 * @param fileName
	 * @return the file info, or null if not found
	 */
	public SoundFile getFileInfoByIndex(String fileName) {
		
		if(null == mSoundList || "".equals(fileName)) {
			return null;
		}
		
		boolean bFound = false;
		SoundFile f = null;
		
		for(int i = 0; i < mSoundList.length; i++) {
			f = mSoundList[i];
			// init() fills slots from 0 with no gaps, so the first empty slot ends the search.
			if(null == f || "".equals(f.mFileName) || f.mLen == 0) {
				break;
			}
			
			if(0 == fileName.compareTo(f.mFileName)) {
				bFound = true;
				break;
			}
		}
		
		if(bFound) {
			return f;
		}
		
		return null;
	}
	
}
