/*
 * Builds a "more apps" menu of up to five entries, each holding a name, an icon and a market
 * search URL that can be narrowed to a publisher account. The account names start as defaults. A
 * background thread started by the constructor downloads a "first|acc1,acc2,...," string and
 * overwrites them. initAppList and getMoreUrl read the account list when they are called, so any
 * call made before the download finishes still sees the defaults.
 */
package com.dormetor.sounds.train;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;

public class MoreApp {
		
		private final int MAX_APP_CNT = 5;
		private final String GAE_URL = "http://moreapps-config.example/";
		
		private final String DEFAULT_ACCOUNT_MORE = "Demo Studio";
		private final String DEFAULT_ACCOUNT_EXIT = "Demo Studio";
		
		private String [] mAccountList; 	/* the first one is the publisher account, 
											and others are accounts of apps */
		public AppInfo [] mApps;
		
		private final int [] ICON_LIST	= {
			    R.drawable.app1,
			    R.drawable.app2,
			    R.drawable.app3,
			    R.drawable.app4,
			    R.drawable.app5
			};
			
			
					private final String [] NAME_LIST = {
				"Game",
				"Movie",
				"Cartoon",
				"Personal",
				"Ringtone"
			};
			
			private final String [] URL_LIST = {
				"market://search?q=Tag:YX", 
			    "market://search?q=Tag:DY",
			    "market://search?q=Tag:KT",
			    "market://search?q=Tag:RW",
			    "market://search?q=Tag:LS"
			};
		

		
		private int mCnt = -1;

		private Random mRand;

		public MoreApp()
		{
			/* created the space for the app menu, which contains at most MAX_APP_CNT app menuitems */
			mApps = new AppInfo[MAX_APP_CNT];
			mRand = new Random();
			
			// There is one more slot than there are apps: slot 0 is used by getMoreUrl, and app i
			// uses slot i+1.
			mAccountList = new String[MAX_APP_CNT+1];
			mAccountList[0] = DEFAULT_ACCOUNT_MORE;
			for(int i = 1; i < mAccountList.length; i++)
				mAccountList[i] = DEFAULT_ACCOUNT_EXIT;
			
			refreshAccountList();
		}

		/**
		 * Downloads the account list in the background and replaces the defaults.
		 */
		public void refreshAccountList() {
			new Thread() {
				public void run() {
					try{
						// The thread waits two seconds before it sends the request.
						Thread.sleep(2*1000);
					} catch(Exception e) {}
					
					DownSongList dsl = new DownSongList();
					
					InputStream stream = dsl.doGet(GAE_URL, null);
	              	if(stream != null) {
	              		 ByteArrayOutputStream all = new ByteArrayOutputStream();
	              		 try{
		              		 byte[] bb = new byte[512];
		              		 int n;
		                   
		              		 while((n = stream.read(bb)) != -1){
		              			 all.write(bb, 0, n);
		              		 }
		              	 } catch(Exception e) {}
	              		 try{
	              			 stream.close();
	              		 } catch(Exception e) {}
	              		 // Decodes all the bytes at once, so no character is split between reads.
	              		 String txt = all.toString();
	              		
	              		 // Only the text before the first CRLF is parsed.
	              		 txt = RemoveEnter(txt);
	              		 
	              		 Log.v("MoreApp", "txt=" + txt);
	              		 getAccountListByString(txt);
	                }
				}
			}.start();
				
		}
		
		public String getMoreUrl() {
			String url = "market://search?q=pub:\"" + mAccountList[0] + "\"";
			return url;
		}


		/**
		 * Returns the text up to the first "\r\n", or the whole string if there is none; for
		 * example, "P|a,\r\nx" becomes "P|a,".
		 */
		private String RemoveEnter(String txt) {
			int len;
			String ret;
			
			len = txt.indexOf("\r\n");
			if(len < 0)
				len = txt.length();
			
			ret = txt.substring(0, len);
			
			return ret;
		}

		/**
		 * cnt must be at most five, the length of the name, URL and icon arrays. A larger value
		 * throws ArrayIndexOutOfBoundsException after the earlier entries are already set.
		 */
		public boolean initAppList(int cnt) {
			for(int i = 0; i < cnt; i++) {
				String name = NAME_LIST[i];
				String url; 
				// An empty account gives the bare tag search; account "X" appends " pub:\"X\"".
				if(mAccountList[i+1].length() != 0)
					 url = URL_LIST[i] + " " + "pub:\"" + mAccountList[i+1]+"\"";
				else
					 url = URL_LIST[i];
				
				
				int icId = ICON_LIST[i];
				mApps[i] = new AppInfo(name, url, icId);
			}
		
			return true;
		}

		/* parses "first|acc1,acc2,...," into the account list */
		private void getAccountListByString(String txt) {
			 // Tracing "P|a,b,": slot 0 becomes "P", slot 1 becomes "a", slot 2 becomes "b", and
			 // slots 3 to 5 keep their old values. Text without "|" changes nothing. A final
			 // segment without a trailing comma is ignored.
			 int end = txt.indexOf("|");
			 
			 if(end < 0)
				 return;
			 
			 mAccountList[0] = txt.substring(0, end);
			 String str;
			 int start;
			
			 for(int i = 0; i < mAccountList.length - 1; i++) {
				 start = end + 1;
				 
				 end = txt.indexOf(",", start);
				 if(end < 0)
					 return;
				 
				 str = txt.substring(start, end);
				 mAccountList[i+1] = str;
				 Log.v("MoreApp", "accountList["+(i+1)+"]=" + mAccountList[i+1]);
			 }
			 
		}

		/** 
		 * Get the app by index
		 * @return the app, or null if the index is out of range
		 */
		public AppInfo getAppInfo(int i) {
			AppInfo app = null;
			
			// Slots that initAppList has not filled return null.
			if(i >= 0 && i < MAX_APP_CNT) {
				app = mApps[i];
			}
			
			return app;
		}



		/* The items of the menu */
		class AppInfo
		{
			private String mName = new String("");
			private String mUrl = new String("");
			private int mIconId;
			
			public AppInfo(String name, String url, int icon ) {
				mName = name;
				mUrl = url;
				mIconId = icon;

			}

			public String getName()	{
				return mName;
			}

			public String getUrl() {
				return mUrl;
			}

			public int getIcon() {
				return mIconId;
			}


		}

	
	
}
