/*
 * Holds the display data for one entry: a name, a link, an app id, an install flag, and a logo
 * given either as a Drawable or as a string. The two four-argument constructors differ only in
 * which logo form they take, and each leaves the other form at its default. Every String field
 * starts as "" rather than null, so its getter returns "" until it is set, while classLogo stays
 * null unless it is supplied.
 */
package com.it.indianrecipes.dto;

import android.graphics.drawable.Drawable;

public class SubjectDto {

	private String id = "";
	private String classId = "";
	private String className = "";
	private String classLink = "";
	private String appId = "";
	private String subjectName = "";
	private String classLogoString = "";
	/**
	 * Only setAppInstall changes this from false; neither constructor touches it.
	 */
	private boolean isAppInstall = false;
	private Drawable classLogo;

	public SubjectDto() {

	}

	/**
	 * Sets the Drawable logo; classLogoString keeps its "" default, and id, classId and
	 * subjectName stay "".
	 */
	public SubjectDto(String className, String classLink, Drawable classLogo,
			String appId) {
		this.className = className;
		this.classLink = classLink;
		this.classLogo = classLogo;
		this.appId = appId;
	}

	/**
	 * Sets the string logo; classLogo stays null, so readers must check which logo form is
	 * present.
	 */
	public SubjectDto(String className, String classLink, String classLogoString,
					  String appId) {
		this.className = className;
		this.classLink = classLink;
		this.classLogoString = classLogoString;
		this.appId = appId;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getClassLink() {
		return classLink;
	}

	public void setClassLink(String classLink) {
		this.classLink = classLink;
	}

	public Drawable getClassLogo() {
		return classLogo;
	}

	public void setClassLogo(Drawable classLogo) {
		this.classLogo = classLogo;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public boolean isAppInstall() {
		return isAppInstall;
	}

	public void setAppInstall(boolean isAppInstall) {
		this.isAppInstall = isAppInstall;
	}

	public String getClassLogoString() {
		return classLogoString;
	}

	public void setClassLogoString(String classLogoString) {
		this.classLogoString = classLogoString;
	}
}
