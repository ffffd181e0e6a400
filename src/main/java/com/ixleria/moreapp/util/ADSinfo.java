/*
 * Plain mutable record of one ad, with public fields that can also be set through setters. The
 * four text fields start as empty strings, so an ad whose setter was never called reads as ""
 * rather than null.
 */
package com.ixleria.moreapp.util;

/**
 * One ad: the slot name it fills, its image url, the link a tap opens, its text, and the period
 * and time stamp the server gives.
 */
public class ADSinfo {
	public String name = "";
	public String url = "";
	public String hrefUrl = "";
	public String description = "";
	/**
	 * Both numbers stay 0 until set.
	 */
	public int period;
	public long time_stamp;

	public void setName(String name) {
		this.name = name;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setHrefUrl(String hrefUrl) {
		this.hrefUrl = hrefUrl;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public void setTime_stamp(long time_stamp) {
		this.time_stamp = time_stamp;
	}

	@Override
	public String toString() {
		// Prints all six fields on one line for logging.
		return "ADSinfo [name=" + name + ", url=" + url + ", hrefUrl=" + hrefUrl + ", description="
				+ description + ", period=" + period + ", time_stamp=" + time_stamp + "]";
	}
}
