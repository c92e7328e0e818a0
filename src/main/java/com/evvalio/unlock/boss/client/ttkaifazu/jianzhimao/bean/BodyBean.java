package com.evvalio.unlock.boss.client.ttkaifazu.jianzhimao.bean;

import java.io.Serializable;

/**
 * Envelope of a partner reply (Gson): respCode "0000" on success, respMsg, and content = the AES-encrypted JSON answer.
 */
public class BodyBean implements Serializable {
	private String respCode;
	private String respMsg;
	private String content;

	public String getRespCode() {
		return respCode;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public String getRespMsg() {
		return respMsg;
	}

	public void setRespMsg(String respMsg) {
		this.respMsg = respMsg;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
