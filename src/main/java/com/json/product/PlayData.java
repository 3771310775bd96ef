/*
 * Serializable holder for a play URI, a catch-up URI and a reporting URL for each. Setting either
 * URI also parses it with android.net.Uri and, when it has an "op" query parameter, builds the
 * matching reporting URL from that value. Because of this, the call order matters: a later setURI
 * or setCatchupURI with an op value overwrites a reporting URL that was set directly earlier.
 */
package com.json.product;

import android.net.Uri;

import java.io.Serializable;

public class PlayData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String URI;
	private String catchupURI;
	private String reportingURL;
	private String reportingCatchURL;
	
	
	public String getURI() {
		return URI;
	}
	public void setURI(String uRI) {
		URI = uRI;
		
		// the reporting host is derived from the "op" query parameter
		if(URI != null){
			Uri uri = Uri.parse(uRI);
			String op = uri.getQueryParameter("op");
			if(op != null){
				String rerportingRUL = "http://"+op+".report.media.example";
				this.setReportingURL(rerportingRUL);
			}
		}
	}
	public String getCatchupURI() {
		return catchupURI;
	}
	public void setCatchupURI(String catchupURI) {
		this.catchupURI = catchupURI;
		
		// Same derivation as setURI, but the result goes to reportingCatchURL, so the two
		// reporting URLs are tracked separately.
		if(catchupURI != null){
			Uri uri = Uri.parse(catchupURI);
			String op = uri.getQueryParameter("op");
			if(op != null){
				String rerportingRUL = "http://"+op+".report.media.example";
				this.setReportingCatchURL(rerportingRUL);
			}
		}
	}
	public String getReportingURL() {
		return reportingURL;
	}
	public void setReportingURL(String reportingURL) {
		this.reportingURL = reportingURL;
	}
	public String getReportingCatchURL() {
		return reportingCatchURL;
	}
	public void setReportingCatchURL(String reportingCatchURL) {
		this.reportingCatchURL = reportingCatchURL;
	}
}
