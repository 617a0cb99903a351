/*
 * Holds one video's stream URLs, one HLS entry and five MP4 resolutions, each starting as an empty
 * string that means "not available". toString joins the available entries into one line.
 */
package com.dalnenia.copaamerica.model;

public class URLVideo
{
	private String	HLS				= "";
	private String	MP4_240			= "";
	private String	MP4_360			= "";
	private String	MP4_480			= "";
	private String	MP4_720			= "";
	private String	MP4_1080		= "";

	public URLVideo()
	{
	}

	public String getHLS()
	{
		return HLS;
	}

	public void setHLS( String hls )
	{
		HLS = hls;
	}

	public String getMP4_240()
	{
		return MP4_240;
	}

	public void setMP4_240( String mp4_240 )
	{
		MP4_240 = mp4_240;
	}

	public String getMP4_360()
	{
		return MP4_360;
	}

	public void setMP4_360( String mp4_360 )
	{
		MP4_360 = mp4_360;
	}

	public String getMP4_480()
	{
		return MP4_480;
	}

	public void setMP4_480( String mp4_480 )
	{
		MP4_480 = mp4_480;
	}

	public String getMP4_720()
	{
		return MP4_720;
	}

	public void setMP4_720( String mp4_720 )
	{
		MP4_720 = mp4_720;
	}

	public String getMP4_1080()
	{
		return MP4_1080;
	}

	public void setMP4_1080( String mp4_1080 )
	{
		MP4_1080 = mp4_1080;
	}

	@Override
	public String toString()
	{
		// Appends, in fixed order from HLS up to MP4_1080, each non-empty URL followed directly by
		// its label and a semicolon. For example, HLS "a" and MP4_720 "b" give "aHLS;bMP4_720;",
		// and all-empty fields give "". Each field must be non-null, since isEmpty is called on
		// it.
		String urls = "";
		if( !HLS.isEmpty() )
			urls += HLS + "HLS;";

		if( !MP4_240.isEmpty() )
			urls += MP4_240 + "MP4_240;";

		if( !MP4_360.isEmpty() )
			urls += MP4_360 + "MP4_360;";

		if( !MP4_480.isEmpty() )
			urls += MP4_480 + "MP4_480;";

		if( !MP4_720.isEmpty() )
			urls += MP4_720 + "MP4_720;";

		if( !MP4_1080.isEmpty() )
			urls += MP4_1080 + "MP4_1080;";

		return urls;
	}

}
