/*
 * Node of the tree built by WidgetParser: a type, ordered attributes, optional body text, and
 * children linked back through parent. Top-level nodes keep a null parent.
 */
package com.norbevik.widgets;

import java.util.ArrayList;
import java.util.Collection;

public class Widget {

	private String type;
	private Widget parent;
	private Collection<Widget> children;
	private Collection<Attribute> attributes;
	private String text;
	
	public Widget() { 
		
		this.type = "";
		this.children = new ArrayList<Widget>();
		this.attributes = new ArrayList<Attribute>();
		this.parent = null;
		this.text = "";
		
	}
	
	public String getType() {
		return type;
	}

	public void setType(final String type) {
		this.type = type;
	}

	/**
	 * Returns the live list, so changes made through it alter this widget; WidgetTranslator walks
	 * it in insertion order.
	 */
	public Collection<Widget> getChildren() {
		return children;
	}

	public Collection<Attribute> getAttributes() {
		return attributes;
	}
	
	public void addChild(final Widget widget) {		
		this.children.add(widget);
	}
	
	public void addAttribute(final Attribute attribute) {
		this.attributes.add(attribute);
	}

	public Widget getParent() {
		return parent;
	}

	public void setParent(final Widget parent) {
		this.parent = parent;
	}

	public String getText() {
		return text;
	}

	public void setText(final String text) {
		this.text = text;
	}

}
