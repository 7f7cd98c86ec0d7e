/*
 * Two-field value holder. It is Serializable with a fixed serialVersionUID of 1, so it can travel
 * in an Intent extra or a Bundle.
 */
package com.velneren.roso.baidumap.bean;

import java.io.Serializable;

/**
 * 医院（机构）：id 为机构编号，organName 为医院名称；由 assets/hos.txt 经 Gson 解析得到。
 */
public class OrganEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;// 机构编号
	private String organName;// 医院名称

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrganName() {
		return organName;
	}

	public void setOrganName(String organName) {
		this.organName = organName;
	}

}
