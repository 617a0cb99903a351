/*
 * Holds one program entry's text fields. Each field is public and is also exposed through a
 * getter/setter pair tagged with a DataMember name. The tag names can differ from the field names,
 * as "datem" for dateM. programDate and currentProgram have no accessors or tags. isToday starts
 * true while currentProgram starts false.
 */
package com.dalnenia.copaamerica.model.mediastream;

import java.util.Date;

public class Program {

	public String date;

	public String dateM;

	public String time;

	public String title;

	public String description;

	public String image;

	public Date programDate;

	public boolean currentProgram = false;
	public boolean isToday = true;

	@DataMember(member = "date")
	public String getDate() {
		return date;
	}

	@DataMember(member = "date")
	public void setDate(String date) {
		this.date = date;
	}

	@DataMember(member = "datem")
	public String getDateM() {
		return dateM;
	}

	@DataMember(member = "datem")
	public void setDateM(String dateM) {
		this.dateM = dateM;
	}

	@DataMember(member = "time")
	public String getTime() {
		return time;
	}

	@DataMember(member = "time")
	public void setTime(String time) {
		this.time = time;
	}

	@DataMember(member = "title")
	public String getTitle() {
		return title;
	}

	@DataMember(member = "title")
	public void setTitle(String title) {
		this.title = title;
	}

	@DataMember(member = "description")
	public String getDescription() {
		return description;
	}

	@DataMember(member = "description")
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The tag name here is "imagethumb", not "image", so matching by tag must use that key.
	 */
	@DataMember(member = "imagethumb")
	public String getImage() {
		return image;
	}

	@DataMember(member = "imagethumb")
	public void setImage(String image) {
		this.image = image;
	}

	public boolean isToday() {
		return isToday;
	}

	public void setToday(boolean isToday) {
		this.isToday = isToday;
	}
}
