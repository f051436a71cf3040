/*
 * Parses a small page with a directive, a comment, a nested form and a code block, then checks the
 * widget tree: top-level order, types, text, parent links, children, and attributes in source
 * order.
 */
package com.norbevik.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class WidgetPageTest {

	/**
	 * Joins each attribute as name=value; in iteration order, so one string compare checks names,
	 * values and their order together, for example id=a; for the input.
	 */
	private static String attributes(final Widget widget) {
		StringBuilder sb = new StringBuilder();
		for(Attribute attribute : widget.getAttributes()) {
			sb.append(attribute.getName()).append('=').append(attribute.getValue()).append(';');
		}
		return sb.toString();
	}

	@Test
	public void parsesPageIntoTree() throws Exception {
		
		// Quoted values contain ?, = and <%= %> markers, which the test expects kept verbatim; the
		// directive and code bodies keep their surrounding spaces.
		String text = "<%@ page language=\"java\" %>\n"
				+ "<!-- list page -->\n"
				+ "<widget:form id=\"f1\" title=\"Customer list\" action=\"/customers?page=2\">\n"
				+ "\t<widget:table modelData=\"<%= bean.list %>\">\n"
				+ "\t\t<widget:tableColumn value=\"name\"/>\n"
				+ "\t</widget:table>\n"
				+ "\t<widget:separator/>\n"
				+ "\t<widget:input id=\"a\" />\n"
				+ "</widget:form>\n"
				+ "<widget:code> bean.load(); </widget:code>\n";
		WidgetPage page = new WidgetPage(new ByteArrayInputStream(text.getBytes("UTF-8")));
		page.parsePage();
		
		// Only the four top-level nodes appear in this list; nested tags are reached through
		// getChildren.
		List<Widget> top = new ArrayList<Widget>(page.getWidgets());
		assertEquals(4, top.size());
		assertEquals("jsp_directive", top.get(0).getType());
		assertEquals(" page language=\"java\" ", top.get(0).getText());
		assertEquals("html_comment", top.get(1).getType());
		assertEquals(" list page ", top.get(1).getText());
		assertEquals("code", top.get(3).getType());
		assertEquals(" bean.load(); ", top.get(3).getText());
		
		Widget form = top.get(2);
		assertEquals("form", form.getType());
		assertNull(form.getParent());
		assertEquals("id=f1;title=Customer list;action=/customers?page=2;", attributes(form));
		
		List<Widget> children = new ArrayList<Widget>(form.getChildren());
		assertEquals(3, children.size());
		Widget table = children.get(0);
		assertEquals("table", table.getType());
		// A nested widget points back to the enclosing widget object itself, which is why
		// assertSame is used.
		assertSame(form, table.getParent());
		assertEquals("modelData=<%= bean.list %>;", attributes(table));
		
		Widget column = table.getChildren().iterator().next();
		assertEquals("tableColumn", column.getType());
		assertSame(table, column.getParent());
		assertEquals("value=name;", attributes(column));
		// Self-closing tags, with or without a space before />, yield no children.
		assertEquals(0, column.getChildren().size());
		
		assertEquals("separator", children.get(1).getType());
		assertEquals(0, children.get(1).getChildren().size());
		
		Widget input = children.get(2);
		assertEquals("input", input.getType());
		assertEquals("id=a;", attributes(input));
		assertEquals(0, input.getChildren().size());
		
	}

}
