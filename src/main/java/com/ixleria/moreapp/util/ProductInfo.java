/*
 * Mutable record of one product, with public fields and setters. packageName has no setter and is
 * set only by direct assignment.
 */
package com.ixleria.moreapp.util;

/**
 * One product of the grid. Sorting follows order_no.
 */
public class ProductInfo implements Comparable<ProductInfo> {
	public int id;
	public long creatime;
	public String description;
	public String href_url;
	public int order_no;
	public String path;
	public int status;
	public String packageName;

	public void setId(int id) {
		this.id = id;
	}

	public void setCreatime(long creatime) {
		this.creatime = creatime;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setHref_url(String href_url) {
		this.href_url = href_url;
	}

	public void setOrder_no(int order_no) {
		this.order_no = order_no;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int compareTo(ProductInfo another) {
		// Sorts ascending by order_no. For example, 3 against 5 gives -2, so 3 comes first. Equal
		// numbers give 0, so a stable sort keeps their earlier order.
		return order_no - another.order_no;
	}

	@Override
	public String toString() {
		// The text fields have no default, so any that were never set print as null.
		return "ProductInfo [id=" + id + ", creatime=" + creatime + ", description=" + description
				+ ", href_url=" + href_url + ", order_no=" + order_no + ", path=" + path
				+ ", status=" + status + ", packageName=" + packageName + "]";
	}
}
