/*
 * Performs an HTTP GET, appending "?" and the query string when params is non-null, and returns
 * the body stream only on status 200; any other status or any exception gives null, and exceptions
 * are logged.
 */
package com.dormetor.sounds.train;

import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads over HTTP; MoreApp fetches its account list through it. */
public class DownSongList {

	/**
	 * Makes an HTTP GET.
	 * @param url the address
	 * @param params the query string to append after "?", or null
	 * @return the body's stream, or null when the request fails
	 */
	public InputStream doGet(String url, String params) {
		if(params != null) {
			url += "?" + params;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			if(conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			// Nothing here closes or disconnects the connection, so the caller owns the returned
			// stream.
			return conn.getInputStream();
		} catch(Exception e) {
			Log.v("DownSongList", "doGet(), Exception:" + e.getMessage());
			return null;
		}
	}
}
