/*
 * Holds one upgrade-check result: whether an upgrade is needed, a download uri, a change log, an
 * md5 string and a version code. The constructor sets all five together, and setters change them
 * one at a time. UpgradeResultXMLParser builds one per parsed document, so any element it did not
 * find leaves that field null, and needToUpgrade false.
 */
package com.vellatro.android.downloadmanager;

public class UpgradeEntity {

	private boolean needToUpgrade;
	private String uri;
	private String changeLog;
	private String md5;
	/**
	 * Kept as the raw String read from the XML text; nothing here parses it as a number.
	 */
	private String versionCode;
	
	public boolean isNeedToUpgrade() {
		return needToUpgrade;
	}

	public void setNeedToUpgrade(boolean needToUpgrade) {
		this.needToUpgrade = needToUpgrade;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getChangeLog() {
		return changeLog;
	}

	public void setChangeLog(String changeLog) {
		this.changeLog = changeLog;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}
	
	public void setVersionCode(String versionCode)
	{
		this.versionCode = versionCode;
	}
	
	/**
	 * Argument order is upgrade, uri, log, md5, versionCode, which readUpgradeXML relies on when
	 * it passes its locals positionally.
	 */
	public UpgradeEntity(boolean upgrade, String uri, String log , String md5, String versionCode) {
		
		this.needToUpgrade = upgrade;
		this.uri = uri;
		this.changeLog = log;
		this.md5 = md5;
		this.versionCode = versionCode;
	}
	
	@Override
	public String toString() {
		return "UpgradeEntity [=" + needToUpgrade + ", uri=" + uri + ", versionCode="+versionCode+", changeLog=" + changeLog + ", md5=" + md5 + "]";
	}

	public String getVersionCode()
	{
		return versionCode;
	}
	
}
