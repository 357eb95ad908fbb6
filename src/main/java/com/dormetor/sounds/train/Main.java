/*
 * Plays train sound clips that are packed together in one raw resource, and can set the selected
 * clip as the default ringtone, notification or alarm. onCreate loads a clip index from R.raw.sf
 * into SoundInfo and builds page 0 through clickCard. Each sound button goes through onClick,
 * which maps the button to a file name. f_saveToTempFile then copies that clip's byte range to a
 * scratch file on external storage, and playSoundByFileName plays it. The ringtone dialog later
 * calls saveAsRingtone, which reads the same scratch file, copies it into a media folder, inserts
 * it into MediaStore and makes it the default. mCardIndex, mBtnIndex and mSoundMP are shared by
 * all of these steps, so a sound must be clicked before the ringtone dialog is allowed to open.
 */
package com.dormetor.sounds.train;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.admob.android.ads.AdView;
import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the click listener for every button on the page and as the listener for the banner ad's
 * load results.
 */
public class Main extends Activity implements View.OnClickListener, MobclixAdViewListener{

	private Window window; 
	/**
	 * Sound type codes; APP_SOUND_TYPE picks one, and getSoundTypeName turns it into both the MIME
	 * subtype and the ringtone file extension (MP3 gives "audio/mp3" and "ring_a.mp3").
	 */
	private final int SOUND_TYPE_MIDI =1;
    private final int SOUND_TYPE_OGG = 2;
    private final int SOUND_TYPE_MP3 = 3;
    private int APP_SOUND_TYPE = SOUND_TYPE_MP3;
    
	/**
	 * Name of the single scratch file under APP_SD_PATH; each sound click overwrites it, and
	 * saveAsRingtone reads it back.
	 */
	private final String TEMP_SOUND_FILE ="t_sound_clip";
	
	private MobclixMMABannerXLAdView mMcView;
	private AdView mAdView;
	
    /**
     * Page 0 uses parallel arrays: the same index i in the button ids, names and file names
     * describes one sound, and the loops use the length of the id list as their bound.
     */
    private final int[] mCard1BtnIdList  = {R.id.btn1,
			R.id.btn2,   R.id. btn3,
			R.id.btn4,   R.id. btn5,
			R.id.btn6,   R.id. btn7,
			R.id.btn8,   R.id. btn9,
			R.id.btn10
			};	
    
	private final String[] mCard1BtnName  = {"Train whistle sound 1",
			"Train whistle sound 2",   "Train-commuter",
			"Train sound 1",   "Train sound 2",
			"Train sound 3",   "Steam locomotive leaving station",
			"Steam train crash",   "Train arriving",
			"Train bells and steam sound"
			};	
	
	private final String[] mCard1FileList  = {"a1.mp3",
			"a2.mp3",   "a3.mp3",   "a4.mp3",   "a5.mp3",
			"a6.mp3",   "a7.mp3",   "a8.mp3",   "a9.mp3",
			"a10.mp3"
			};	
	
    /**
     * Page 1 reuses the ids btn1..btn8 from page 0, so onClick can only turn an id into a sound
     * after checking mCardIndex.
     */
    private final int[] mCard2BtnIdList  = {R.id.btn1,
			R.id.btn2,   R.id. btn3,
			R.id.btn4,   R.id. btn5,
			R.id.btn6,   R.id. btn7,
			R.id.btn8
			};	
    
	private final String[] mCard2BtnName  = {"Train blow horn",
			"Train blow horn 2x",   "Train breaks",
			"Train coming",   "Train horn sound",
			"Train pulling into station",   "Train pullover",
			"Train-steam whistle",   "Tom hanks2010"
			
			};	
	
	private final String[] mCard2FileList  = {"b1.mp3",
			"b2.mp3",   "b3.mp3",   "b4.mp3",   "b5.mp3",
			"b6.mp3",   "b7.mp3",   "b8.mp3",   "b9.mp3"
			};	
	
	/**
	 * Current page, 0 or 1; it stays -1 only until onCreate calls clickCard(0).
	 */
	private int mCardIndex = -1;
	/**
	 * Index of the last sound clicked on the current page, or -1 for none; clickCard resets it,
	 * and it gates the ringtone dialog.
	 */
	private int mBtnIndex = -1;
    /**
     * Holds at most one player; it is null when idle because stopSound releases and clears it, so
     * each play method builds a new one.
     */
    private MediaPlayer mSoundMP;
    private final int SOUND_NONE = -1;
    
    /**
     * Index of the clips stored inside R.raw.sf, built in onCreate; f_saveToTempFile looks clips
     * up in it by file name.
     */
    private SoundInfo mSoundInfo;
    private int mCurRawId = -1;

    /**
     * Returns "" for a page other than 0 or 1; idx is not range-checked, so callers must pass an
     * index valid for that page, e.g. page 1, idx 2 gives "b3.mp3".
     */
    private String getFileNameByIdx(int cardIdx, int idx){
    	String sName = "";
		if(cardIdx == 0){
			sName = mCard1FileList[idx];
		}
		else if(cardIdx == 1){
			sName = mCard2FileList[idx];
		}
    	return sName;
    }
    
    /**
     * Returns "" when no page or sound is selected, and showRingDlg takes that empty result as a
     * reason to open nothing.
     */
    private String getButtonName(int cardIdx, int idx){
    	String sName = "";
		if(cardIdx <0){
			return sName;
		}
		if(idx <0){
			return sName;
		}
		if(cardIdx == 0){
			sName = mCard1BtnName[idx];
		}
		else if(cardIdx == 1){
			sName = mCard2BtnName[idx];
		}
    	return sName;
    }
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	window = this.getWindow();
        /*No Title Bar*/
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);  
        // Runs before mSoundInfo exists, which is fine because building the page never reads the
        // clip index.
        clickCard(0);

        mSoundInfo = new SoundInfo();
        InputStream is = null;
		try{
			is = getResources().openRawResource(R.raw.sf);
			mSoundInfo.init(is);
			
		}
		catch(Exception ex){
			Log.v("Main", "onCreate(): init(): Exception");
		}
		finally{
			// Closing in finally releases the raw stream on both the success and the failure path.
			try{
				if(is != null){
					is.close();
				}
			}
			catch(Exception e){
				
			}
		}
        
    }	
    /**
     * Re-inflates the whole layout, so every view, the ad views included, is new and its listeners
     * must be bound again on each page switch.
     */
    public void clickCard(int idx){
		mCardIndex = idx;
		// Clearing the selection means the user must click a sound on the new page before opening
		// the ringtone dialog.
		mBtnIndex = -1;
		stopSound();		
		setContentView(R.layout.main);
		View v=findViewById(R.id.linear);
		/*Mobclix Advertising*/		
		showMoreAds();
		
		if(mCardIndex ==0){
			v.setBackgroundResource(R.drawable.bg1);
			
		    for(int i=0; i<mCard1BtnIdList.length; i ++){
				Button btn = (Button)findViewById(mCard1BtnIdList[i]);
				btn.setText(mCard1BtnName[i]);
				btn.setVisibility(View.VISIBLE);
				btn.setOnClickListener(this);			
			}
		}
		else if(mCardIndex ==1){
			v.setBackgroundResource(R.drawable.bg2);
			
			for(int i=0; i<mCard2BtnIdList.length; i ++){
				Button btn = (Button)findViewById(mCard2BtnIdList[i]);
				btn.setText(mCard2BtnName[i]);
				btn.setVisibility(View.VISIBLE);
				btn.setOnClickListener(this);			
			}
		}
		else{
			// An unknown page index returns here, before the navigation buttons get listeners.
			return;
		}
		
		{
			Button btn = (Button)findViewById(R.id.btn_card1);
			btn.setOnClickListener(this);
		}
		{
			Button btn = (Button)findViewById(R.id.btn_card2);
			btn.setOnClickListener(this);
		}
		{
			Button btn = (Button)findViewById(R.id.btn_ringtone);
			btn.setOnClickListener(this);
		}
		{
			Button btn = (Button)findViewById(R.id.btn_more);
			btn.setOnClickListener(this);
		}
		{
			Button btn = (Button)findViewById(R.id.btn_stop);
			btn.setOnClickListener(this);
		}
		
	
	}

	
    /*************************** Mobclix Advertising *****************************/
	private void showMoreAds(){
		// Shows the primary banner and hides the fallback view; the load callbacks below then swap
		// which of the two is visible.
		mMcView = (MobclixMMABannerXLAdView)findViewById(R.id.ad_banner_view);
		mAdView = (AdView)findViewById(R.id.ad_bottom);
		
		// Asks the banner to refresh every 30000 ms, i.e. every 30 seconds.
		mMcView.setRefreshTime(30000);
		mMcView.addMobclixAdViewListener(this);
		mMcView.setVisibility(View.VISIBLE);
		mAdView.setVisibility(View.GONE);
		
		mMcView.getAd();	
	}

	public void onSuccessfulLoad(MobclixAdView view) {
		Log.v("MobclixAdvertisingView", "The ad request was successful!");
		mMcView.setVisibility(View.VISIBLE);
		mAdView.setVisibility(View.GONE);
	}
	
	/**
	 * When the banner fails to load it is hidden and the fallback ad view is shown in its place.
	 */
	public void onFailedLoad(MobclixAdView view, int errorCode) {
		Log.v("MobclixAdvertisingView", "The ad request failed with error code: "+errorCode);
		mMcView.setVisibility(View.GONE);
		mAdView.setVisibility(View.VISIBLE);
	}
	
	public void onAdClick(MobclixAdView adView) {
		Log.v("MobclixAdvertisingView", "Ad clicked!");
	}
	
	public void onCustomAdTouchThrough(MobclixAdView view, String string) {
		Log.v("MobclixAdvertisingView", "The custom ad responded with '"+string+"' when touched!");
	}
	
	public boolean onOpenAllocationLoad(MobclixAdView view, int code) {
		Log.v("MobclixAdvertisingView", "The ad request returned open allocation code: "+code);
		return false;
	}	
	
	public String keywords() {
	    return null;
	}
	
	public String query() {
	    return null;
	}
	
	/**
	 * Back is consumed, returning true, and opens the exit dialog instead of closing the activity;
	 * every other key gets the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		boolean result = true;
	    switch(keyCode){  
	    case KeyEvent.KEYCODE_BACK:{
	    	exitConfirm();
		  	break;
	    }
	    default:
	    	result = super.onKeyDown(keyCode, event);
	    }
	    return result;
	}
    
    
	
	
	public void onClick(View v) {
		int btn_id = v.getId();
		// Every click stops the current sound first, which is why the stop button itself needs
		// nothing more than a return.
		stopSound();
		if(btn_id == R.id.btn_stop){
			return;
		}
		else if(btn_id == R.id.btn_ringtone){
			// Setting a ringtone needs a selected sound, because saveAsRingtone reads the scratch
			// file that the last sound click wrote.
			if( mBtnIndex >= 0){
				showRingDlg();
			}
			else{
				String strText = "Please select sound first!";
				Toast.makeText(this, strText, Toast.LENGTH_SHORT).show();
			}
			return;
		}
		// Both pages share button ids, so the id is read against the current page; clicking the
		// tab of the page already shown does nothing.
		if(mCardIndex ==0){
			switch(btn_id){
			case R.id.btn_card1:
				return;
			case R.id.btn_card2:
				clickCard(1);
				return;			
			case R.id.btn_more:
				showMore();
				return;
			default:
				boolean isFound = false;
				// A linear search turns the id into an index, e.g. btn3 gives i=2, which maps to
				// "a3.mp3" on page 0 or "b3.mp3" on page 1.
				for(int i=0; i<mCard1BtnIdList.length; i ++){
					if(btn_id ==mCard1BtnIdList[i]){
						isFound = true;
						mBtnIndex = i;
						break;
					}
				}
				if(!isFound){
					return;
				}
				break;
			}
		}
		else if(mCardIndex ==1){
			switch(v.getId()){
			case R.id.btn_card1:
				clickCard(0);
				return;		
			case R.id.btn_card2:
				return;
			case R.id.btn_more:
				showMore();
				return;
			default:
		 		boolean isFound = false;
				for(int i=0; i<mCard2BtnIdList.length; i ++){
					if(btn_id ==mCard2BtnIdList[i]){
						isFound = true;
						mBtnIndex = i;
						break;
					}
				}
				if(!isFound){
					return;
				}
				break;
			}
		}
		String fileName = getFileNameByIdx(mCardIndex, mBtnIndex);
		
		// APP_SD_PATH + TEMP_SOUND_FILE is the same path that f_getFullFileName(TEMP_SOUND_FILE)
		// builds, so the player reads exactly the file just written.
		if(f_saveToTempFile(APP_SD_PATH, fileName)){
			String sPathTarget = f_getFullFileName(TEMP_SOUND_FILE);		
			
			playSoundByFileName(sPathTarget);
		}
	
	}

	/**
	 * The list rows 0, 1 and 2 map to saveAsRingtone(1), (2) and (3); row 3, "Back", only
	 * dismisses the dialog.
	 */
	public void showRingDlg() {
		String sTitle = getButtonName(mCardIndex, mBtnIndex);
		if(sTitle ==""){
			return;
		}
		
		final LayoutInflater factory = LayoutInflater.from(this);
		
		final View entryDlg = factory.inflate(R.layout.popup_lv, null);
		mRingDlg = new AlertDialog.Builder(this)
		.setView(entryDlg)
		.setTitle(sTitle)
		.create();	    
	
		 ListView lv = (ListView) entryDlg.findViewById(R.id.lv);
		 ArrayList<HashMap<String, Object>> users = new ArrayList<HashMap<String, Object>>();
		 
		 HashMap<String, Object> rec1;
		 HashMap<String, Object> rec2;
		 HashMap<String, Object> rec3;
		 HashMap<String, Object> rec4;
		 
		 rec1 = new HashMap<String, Object>();
		 rec2 = new HashMap<String, Object>();
		 rec3 = new HashMap<String, Object>();
		 rec4 = new HashMap<String, Object>();

		 rec1.put("img", R.drawable.call);
		 rec1.put("name", "Ringtone");
		 users.add(rec1);
		 
		 rec2.put("img", R.drawable.sms);
		 rec2.put("name", "SMS Notification");
		 users.add(rec2);	  
		 
		 rec3.put("img", R.drawable.alarm);
		 rec3.put("name", "Alarm");
		 users.add(rec3);
		 
		 rec4.put("img", R.drawable.back);
		 rec4.put("name", "Back");
		 users.add(rec4);
		 
		 SimpleAdapter saImageItems = new SimpleAdapter(this, 
			  users,
			  R.layout.popup_lv_item,
			  new String[] {"img", "name"}, 
			  new int[] {R.id.img_icon, R.id.tv_name});
		 lv.setAdapter(saImageItems);		 
		 lv.setBackgroundColor(Color.BLACK);
		 lv.setItemsCanFocus(true);
		 lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> arg0, View v,
					int index, long arg3) {
				
				if(index==0){
					saveAsRingtone(1);
				}
				else if(1==index){
					saveAsRingtone(2);
				}
				else if(2==index){
					saveAsRingtone(3);
				}
				mRingDlg.dismiss();
				return;				
			}  	
		});
	  
		mRingDlg.show();
	}
    
    /**
     * Kept as a field so the anonymous item listener can dismiss the dialog after a choice.
     */
    private AlertDialog mRingDlg;    

	/**
	 * Plays a raw resource by its id, creating the player straight from that resource.
	 */
	private void playSound(int resId) {
		stopSound();
        if(mSoundMP==null){
        	mSoundMP = MediaPlayer.create(getBaseContext(), resId); 
            }
        
        mSoundMP.start();  
	}
	
	/**
	 * stopSound has just cleared mSoundMP, so the null check always passes; if prepare fails, the
	 * unstarted player is kept until the next stopSound releases it.
	 */
	private void playSoundByFileName(String fullName) {
		stopSound();
        if(mSoundMP==null){
        	mSoundMP = new MediaPlayer(); 
        	try {
				mSoundMP.setDataSource(fullName);
				mSoundMP.prepare();
			} catch (Exception e) {
				Log.v("Main", "playSound() Error:"+e.getMessage()+ ", sFileName="+ fullName );
				return;
			}
        	
	        mSoundMP.start();  
            }
        
        
	}
	
	/**
	 * Plays a byte range of R.raw.sf straight from its file descriptor, without going through a
	 * scratch file.
	 */
	private void playSoundByOffset(int offset, int len) {
		stopSound();
		
        AssetFileDescriptor afdd = getResources().openRawResourceFd(R.raw.sf);
        
        if(mSoundMP==null){
        	mSoundMP = new MediaPlayer(); 
        	try {
				mSoundMP.setDataSource(afdd.getFileDescriptor(), offset,len);
				mSoundMP.prepare();
			} catch (Exception e) {
				Log.v("Main", "playSound() Error:"+e.getMessage());
				return;
			}
        	
	        mSoundMP.start();  
            }
        
	}	
	
	private void stopSound(){
		if(mSoundMP != null){
			if(mSoundMP.isPlaying()){
				mSoundMP.stop();
			}
			// Releasing frees the player's native resources, and setting the field to null is what
			// makes the next play create a new player.
			mSoundMP.release();
			mSoundMP = null;
			
		}
	}
    
    @Override
	public void finish(){
    	stopSound();
    	super.finish();
    }
    
    /**
     * Stops and releases the player when the system destroys the activity without finish, e.g. on
     * rotation.
     */
    @Override
	protected void onDestroy(){
    	stopSound();
    	super.onDestroy();
    }
    
	private AlertDialog mExitDlg = null;
	/**
	 * Supplies the entries for the exit dialog's app list and the URL used by the "more" buttons.
	 */
	MoreApp moreApp = new MoreApp();
	
	/**
	 * Builds a new dialog on each Back press; its "more" button opens the more URL and its exit
	 * button finishes the activity.
	 */
	public void exitConfirm() {
		final LayoutInflater factory = LayoutInflater.from(this);
		
		final View entryDlg = factory.inflate(R.layout.popup_lv_app, null);
		mExitDlg = new AlertDialog.Builder(this)
		.setView(entryDlg)
		.setTitle("Hot Games")
		.create();
	    
		Button btnMore = (Button) entryDlg.findViewById(R.id.btn_more);
		btnMore.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {					
					showMore();
				}
			});	
			
		Button btnExit = (Button) entryDlg.findViewById(R.id.btn_exit);
		btnExit.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {					
					finish();
				}
			});	
		
		 ListView lv = (ListView) entryDlg.findViewById(R.id.lv);
		 ArrayList<HashMap<String, Object>> users = new ArrayList<HashMap<String, Object>>();
		 
		 HashMap<String, Object> rec1;
		 HashMap<String, Object> rec2;
		 HashMap<String, Object> rec3;
		 HashMap<String, Object> rec4;
		 HashMap<String, Object> rec5;
		 rec1 = new HashMap<String, Object>();
		 rec2 = new HashMap<String, Object>();
		 rec3 = new HashMap<String, Object>();
		 rec4 = new HashMap<String, Object>();
		 rec5 = new HashMap<String, Object>();
		 
		 // Asks for five entries and then reads entries 0..4, the same range the item listener
		 // below accepts.
		 moreApp.initAppList(5);
		 rec1.put("img", moreApp.getAppInfo(0).getIcon());
		 rec1.put("name", moreApp.getAppInfo(0).getName());
		 users.add(rec1);
		 
		 rec2.put("img", moreApp.getAppInfo(1).getIcon());
		 rec2.put("name", moreApp.getAppInfo(1).getName());
		 users.add(rec2);	  
		 
		 rec3.put("img", moreApp.getAppInfo(2).getIcon());
		 rec3.put("name", moreApp.getAppInfo(2).getName());
		 users.add(rec3);
		 
		 rec4.put("img", moreApp.getAppInfo(3).getIcon());
		 rec4.put("name", moreApp.getAppInfo(3).getName());
		 users.add(rec4);
		 
		 rec5.put("img", moreApp.getAppInfo(4).getIcon());
		 rec5.put("name", moreApp.getAppInfo(4).getName());
		 users.add(rec5);
		 
		 SimpleAdapter saImageItems = new SimpleAdapter(this, 
			  users,
			  R.layout.popup_lv_item_app,
			  new String[] {"img", "name"}, 
			  new int[] {R.id.img_icon, R.id.tv_name});
		 lv.setAdapter(saImageItems);
		 
		 lv.setBackgroundColor(Color.BLACK);
		 lv.setItemsCanFocus(true);
		 lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> arg0, View v,	int index, long arg3) {				
				if(index>=0 && index <5)
				{
					String url = moreApp.getAppInfo(index).getUrl();			
					goUrl(url);
				}
				
				return;				
			}  	
		});
	  
		mExitDlg.show();     
	}
	
	/**
	 * Opens the URL with ACTION_VIEW in whichever app handles it; startActivity throws
	 * ActivityNotFoundException if no app does.
	 */
	public void goUrl(String url){		
		Uri uri= Uri.parse ( url );  
		Intent it = new Intent ( Intent. ACTION_VIEW , uri );  
		startActivity(it);  
	}
	
	private void showMore(){
		Uri uri= Uri.parse ( moreApp.getMoreUrl() );  
		Intent it = new Intent ( Intent. ACTION_VIEW , uri );  
		startActivity(it);
	}
	
	/**
	 * Any unknown type falls back to "mid".
	 */
	private String getSoundTypeName(int soundType){
		String sName="";
		switch(soundType){
		case SOUND_TYPE_MIDI:
			sName="mid";
			break;
		case SOUND_TYPE_OGG:
			sName="ogg";
			break;
		case SOUND_TYPE_MP3:
			sName="mp3";
			break;
		default:
			sName="mid";
			break;
		}
		return sName;
	}
	/**
	 * Registers an existing file as ringtone (1), notification (2) or alarm (any other value)
	 * without copying it anywhere.
	 */
	private boolean setAsRingtoneByFileName(String fullName, int ringType) {	
		boolean is_ringtone = false;
	    boolean is_notification = false;
	    boolean is_alarm = false;
	    int ringtoneKind; //1 call 2 message 4 alarm
	    if(ringType ==  1){
	    	ringtoneKind = RingtoneManager.TYPE_RINGTONE;
	    	is_ringtone = true;
	    }
	    else if(ringType ==  2){
	    	ringtoneKind =RingtoneManager.TYPE_NOTIFICATION;
	    	is_notification = true;
	    }
	    else {
	    	ringtoneKind = RingtoneManager.TYPE_ALARM;
	    	is_alarm = true;
	    }
	    
		// Asks the media scanner to index the file before it is added to MediaStore.
		sendBroadcast(new Intent(
			        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE ,
			        Uri.parse("file://" + fullName))); 
	    
		File file = new File(fullName);
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, "BROS");
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/"+getSoundTypeName(APP_SOUND_TYPE));
		values.put(MediaStore.Audio.Media.ARTIST, "FISH");
		values.put(MediaStore.Audio.Media.IS_RINGTONE, is_ringtone);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, is_notification);
		values.put(MediaStore.Audio.Media.IS_ALARM, is_alarm);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        
		
		    //Insert it into the database
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
		// The new row's URI returned by insert becomes the default sound for the chosen kind.
		Uri newUri = this.getContentResolver().insert(uri, values);
		RingtoneManager.setActualDefaultRingtoneUri(
		this, ringtoneKind, newUri);
		
		return true;		
	}
	/**
	 * Copies the scratch file into a folder for the chosen kind under /sdcard/media/audio and
	 * makes the copy the default; the file name is always ring_a plus the extension, so saving
	 * again overwrites the earlier file of that kind.
	 */
	private boolean saveAsRingtone(int ringType){		
		boolean is_ringtone = false;
	    boolean is_notification = false;
	    boolean is_alarm = false;
	    int ringtoneKind; //1 call 2 message 4 alarm
	    if(ringType ==  1){
	    	ringtoneKind = RingtoneManager.TYPE_RINGTONE;
	    	is_ringtone = true;
	    }
	    else if(ringType ==  2){
	    	ringtoneKind =RingtoneManager.TYPE_NOTIFICATION;
	    	is_notification = true;
	    }
	    else {
	    	ringtoneKind = RingtoneManager.TYPE_ALARM;
	    	is_alarm = true;
	    }
		
		byte[] buffer;
		FileInputStream fIn = null;
		try{

			String tmpFileName = f_getFullFileName(TEMP_SOUND_FILE);		

			fIn = new FileInputStream(tmpFileName);
			// Sizes the buffer with available() and reads the whole file in one call.
			int size = fIn.available();
			buffer = new byte[size];
			fIn.read(buffer);
			fIn.close();
		}
		catch(IOException ex){
			f_close(fIn);
			return false;
		}	
		
		String sPath;
		
		// Picks the folder from ringtoneKind, e.g. ringType 2 gives TYPE_NOTIFICATION, which gives
		// /sdcard/media/audio/notifications/.
		if(ringtoneKind == RingtoneManager.TYPE_RINGTONE){
			sPath = "/sdcard/media/audio/ringtones/";
			ringtoneKind = RingtoneManager.TYPE_RINGTONE;
			is_ringtone = true;
		}
		else if(ringtoneKind == RingtoneManager.TYPE_NOTIFICATION){
			sPath = "/sdcard/media/audio/notifications/";
			ringtoneKind = RingtoneManager.TYPE_NOTIFICATION;
			is_notification = true;
		}
		else{
			sPath = "/sdcard/media/audio/alarms/";
			ringtoneKind = RingtoneManager.TYPE_ALARM;
			is_alarm = true;
		}
		String sFile ="ring_a"+"."+getSoundTypeName(APP_SOUND_TYPE);
		String sFullName = sPath + sFile;		

		boolean exists = (new File(sPath)).exists();
		if (!exists) {
			new File(sPath).mkdirs();
		}
		
		FileOutputStream save = null;
		try{			
			save = new FileOutputStream(sFullName);
			save.write(buffer);
			save.flush();
			save.close();
		}
		catch(FileNotFoundException ex)	{
			return false;
		}
		catch(IOException ex)	{
			f_close(save);
			return false;
		}	
		
		sendBroadcast(new Intent(
			        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE ,
			        Uri.parse("file://" +sFullName))); 
		
		File file = new File(sFullName);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, "BROS");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/"+getSoundTypeName(APP_SOUND_TYPE));
        values.put(MediaStore.Audio.Media.ARTIST, "FISH");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, is_ringtone);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, is_notification);
        values.put(MediaStore.Audio.Media.IS_ALARM, is_alarm);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        
		
        //Insert it into the database
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
		// The inserted row's URI becomes the system default for ringtoneKind.
		Uri newUri = this.getContentResolver().insert(uri, values);
		RingtoneManager.setActualDefaultRingtoneUri(
		this, ringtoneKind, newUri);	
		
		return true;
		
	}
	
    /**
     * Ends with a slash because callers add file names directly to it.
     */
    private static final String APP_SD_PATH = "/sdcard/SclipApp/batman/";    
	private void f_createPath(){
		
			File dir = new File(APP_SD_PATH);
			if(!dir.exists()){
				dir.mkdirs();
			}
	}
	
	/**
	 * Simply prefixes APP_SD_PATH, so TEMP_SOUND_FILE gives /sdcard/SclipApp/batman/t_sound_clip.
	 */
	private String f_getFullFileName(String sFileName){
		String sName = APP_SD_PATH+sFileName;
		return sName;
	}
	
	/**
	 * Like f_saveToTempFile, but keeps the clip's own file name; it returns false when the index
	 * has no entry for that name.
	 */
	private boolean f_save(String path, String fileName){
		SoundFile soundFile = mSoundInfo.getFileInfoByIndex(fileName);
		if(soundFile == null){
			return false;
		}
		
		InputStream fIn = getBaseContext().getResources().openRawResource(R.raw.sf);
		byte[] buffer;
		try{

			// Reads the clip's byte range from the packed resource, e.g. mStart=1000 and mLen=500
			// read bytes 1000..1499.
			buffer = new byte[soundFile.mLen];
		
			fIn.skip(soundFile.mStart);
			fIn.read(buffer);
			fIn.close();
		}
		catch(IOException ex){
			f_close(fIn);
			return false;
		}	
		boolean exists = (new File(path)).exists();
		if (!exists) {
			new File(path).mkdirs();
		}
		
		FileOutputStream save = null;
		try{			
			save = new FileOutputStream(path+fileName);
			save.write(buffer);
			
			save.flush();
			save.close();
		}
		catch(FileNotFoundException ex)	{
			return false;
		}
		catch(IOException ex)	{
			f_close(save);
			return false;
		}
		return true;
	}
	
	/**
	 * Extracts the clip named fileName from R.raw.sf, or returns false when the index has no entry
	 * for that name.
	 */
	private boolean f_saveToTempFile(String path, String fileName){
		SoundFile soundFile = mSoundInfo.getFileInfoByIndex(fileName);
		if(soundFile == null){
			return false;
		}
		
		InputStream fIn = getBaseContext().getResources().openRawResource(R.raw.sf);
		byte[] buffer;
		try{
			buffer = new byte[soundFile.mLen];
			fIn.skip(soundFile.mStart);
			fIn.read(buffer);
			fIn.close();
		}
		catch(IOException ex){
			f_close(fIn);
			return false;
		}	
		boolean exists = (new File(path)).exists();
		if (!exists) {
			new File(path).mkdirs();
		}
		
		FileOutputStream save = null;
		try{			
			// Always writes to TEMP_SOUND_FILE whatever fileName was, so only one extracted clip
			// exists at a time.
			save = new FileOutputStream(path+TEMP_SOUND_FILE);
			save.write(buffer);
			
			save.flush();
			save.close();
		}
		catch(FileNotFoundException ex)	{
			return false;
		}
		catch(IOException ex)	{
			f_close(save);
			return false;
		}
		return true;
	}
	
	/** Closes a stream left open by a failed read or write; c may be null. */
	private static void f_close(Closeable c){
		try{
			if(c != null) c.close();
		}
		catch(IOException e){}
	}
	
	private boolean f_isFileExists(String fileName){
		File file = new File(fileName);
		return file.exists();
	}
}
