package com.obvelia.tt.task.obj;

import com.google.gson.annotations.JsonAdapter;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;

/**
 * A task container from the shelf/task lists (type 004/007/012/014/016), a row of the Task table by id. config is the JSON text of Config, parsed into configObj by the callers; data is the JSON text of its TTTask list (the server may send it as an array or as text).
 */
@DatabaseTable
public class Task implements Serializable {
	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String type;
	@DatabaseField
	private String name;
	@DatabaseField
	private String icon;
	@DatabaseField
	private String descr;
	@DatabaseField
	private Integer gain;
	@DatabaseField(width = 5000)
	private String config;
	@DatabaseField(width = 20000) @JsonAdapter(JsonText.class)
	private String data;
	@DatabaseField
	private Integer repeated;
	@DatabaseField
	private Integer alreadyDoneTime;
	@DatabaseField
	private String leftChance;
	@DatabaseField
	private long lastCommitTime;
	@DatabaseField
	private String createDate;
	private Config configObj;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getDescr() {
		return descr;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}

	public Integer getGain() {
		return gain;
	}

	public void setGain(Integer gain) {
		this.gain = gain;
	}

	public String getConfig() {
		return config;
	}

	public void setConfig(String config) {
		this.config = config;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public Integer getRepeated() {
		return repeated;
	}

	public Integer getAlreadyDoneTime() {
		return alreadyDoneTime;
	}

	public void setAlreadyDoneTime(Integer alreadyDoneTime) {
		this.alreadyDoneTime = alreadyDoneTime;
	}

	public String getLeftChance() {
		return leftChance;
	}

	public void setLeftChance(String leftChance) {
		this.leftChance = leftChance;
	}

	public long getLastCommitTime() {
		return lastCommitTime;
	}

	public void setLastCommitTime(long lastCommitTime) {
		this.lastCommitTime = lastCommitTime;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public Config getConfigObj() {
		return configObj;
	}

	public void setConfigObj(Config configObj) {
		this.configObj = configObj;
	}
	/** Reads a JSON value as text: a string as itself, an array or object as its JSON. */
	public static class JsonText extends TypeAdapter<String> {
		@Override
		public void write(JsonWriter out, String value) throws IOException {
			out.value(value);
		}

		@Override
		public String read(JsonReader in) throws IOException {
			JsonElement e = JsonParser.parseReader(in);
			return e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
		}
	}
}
