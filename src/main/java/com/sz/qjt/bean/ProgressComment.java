/*
 * Groups a named, ordered record with its SubjectInfo and ClassManager, both created empty so
 * neither is null after construction.
 */
package com.sz.qjt.bean;

public class ProgressComment {
	public String mId = "";
	public String mEnabledFlag = "";
	public String mName = "";
	public String mOrder = "";
	public SubjectInfo mSubject = new SubjectInfo();
	public ClassManager mClassManager = new ClassManager();
}
