/*
 * Holds one name and value pair read from a widget tag, exposed only through getters.
 */
package com.norbevik.widgets;

public class Attribute {
	
	private String name;
	private String value;
	
	public Attribute(final String name, final String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

}
