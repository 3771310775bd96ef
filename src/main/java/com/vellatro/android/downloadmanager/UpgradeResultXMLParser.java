/*
 * Turns an XML upgrade response into an UpgradeEntity using an Android pull parser. parse sets up
 * the parser, moves to the root tag and hands off to readUpgradeXML. That method walks the root's
 * direct children, sends each known element name to its reader and skips unknown elements whole.
 * Each reader checks it starts on its own start tag, pulls the text through readText, and checks
 * it ends on the matching end tag. The input stream is closed whether parsing returns or throws.
 */
package com.vellatro.android.downloadmanager;

import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UpgradeResultXMLParser {

	/**
	 * A null namespace makes require match names in any namespace, in line with namespace
	 * processing being switched off in parse.
	 */
	private static final String ns = null;
	private static final String TAG = "Marlow";
		
	public UpgradeEntity parse(InputStream in) throws XmlPullParserException, IOException
	{
		try {
			XmlPullParser parser = Xml.newPullParser();
			
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			// A null encoding lets the parser detect the encoding from the stream itself.
			parser.setInput(in, null);
			// Skips the declaration and whitespace to reach the root start tag, which
			// readUpgradeXML requires to be selneria.
			parser.nextTag();
			
			return readUpgradeXML(parser);
			
		} finally {
		
			in.close();
		}
	}
	
	private UpgradeEntity readUpgradeXML(XmlPullParser parser) throws XmlPullParserException, IOException
	{
		// The root element must be selneria, otherwise require throws.
		parser.require(XmlPullParser.START_TAG, ns, "selneria");
		
		boolean needToUpgrade = false;
		String uri = null;
		String changelog = null;
		String md5 = null;
		String versionCode = null;
		
		// The loop ends at the root's closing tag because each reader and skip leave the parser on
		// their own child's end tag, so next moves past it. A repeated child element overwrites
		// the earlier value.
		while(parser.next() != XmlPullParser.END_TAG)
		{
			// Text between children, such as indentation whitespace, is passed over.
			if(parser.getEventType() != XmlPullParser.START_TAG)
				continue;
			
			String name = parser.getName();
			
			if(name.equals("upgrade"))
			{
				needToUpgrade = readUpgrade(parser);
			}	
			else if(name.equals("versionCode")) {
				
				versionCode = readVersionCode(parser);
			}
			else if(name.equals("uri"))
			{
				uri = readUri(parser);
				Log.d(TAG, "uri="+uri);
				
			} else if(name.equals("changelog"))
			{
				changelog = readChangeLog(parser);
				
			} else if(name.equals("md5"))
			{
				md5 = readMd5(parser);
			} else
			{
				skip(parser);
			}
		}
		
		return new UpgradeEntity(needToUpgrade, uri, changelog, md5, versionCode);
	}
	
	private boolean readUpgrade(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		parser.require(XmlPullParser.START_TAG, ns, "upgrade");
		String upgrade_string = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "upgrade");
		
		// Only the exact text true counts; True, TRUE or an empty element all give false.
		return upgrade_string.equals("true");
	}
	
	private String readUri(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		parser.require(XmlPullParser.START_TAG, ns, "uri");
		String uri = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "uri");
		
		return uri;
	}
	
	private String readChangeLog(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		parser.require(XmlPullParser.START_TAG, ns, "changelog");
		String changelog = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "changelog");
		
		return changelog;
	}
	
	private String readMd5(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		parser.require(XmlPullParser.START_TAG, ns, "md5");
		String md5 = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "md5");
		
		return md5;
	}
	
	/**
	 * Leaves the parser on the element's end tag. For an empty element such as <md5/>, next lands
	 * straight on END_TAG, so the result is the empty string. If a child tag appears instead of
	 * text, the caller's END_TAG require throws.
	 */
	private String readText(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		String result = "";
		
		if(parser.next() == XmlPullParser.TEXT)
		{
			result = parser.getText();
			// Moves from the text to the closing tag; nextTag throws if anything but whitespace
			// follows the text.
			parser.nextTag();
		}
		
		return result;
	}
	
	private void skip(XmlPullParser parser) throws XmlPullParserException, IOException
	{
	  if (parser.getEventType() != XmlPullParser.START_TAG) {
	      throw new IllegalStateException();
	  }
	  // Counts nesting so the whole subtree is consumed. For <a><b/></a>, starting on a gives
	  // depth 1, then <b> 2, </b> 1 and </a> 0, leaving the parser on a's end tag as the caller's
	  // loop expects.
	  int depth = 1;
	  while (depth != 0) {
	      switch (parser.next()) {
	      case XmlPullParser.END_TAG:
	          depth--;
	          break;
	      case XmlPullParser.START_TAG:
	          depth++;
	          break;
	      }
	  }
	}
	
	private String readVersionCode(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		parser.require(XmlPullParser.START_TAG, ns, "versionCode");
		String versionCode = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "versionCode");
		
		return versionCode;
	}
	
}
