/*
 * Writes template and properties files into a temporary folder, parses a page and checks the XHTML
 * the translator builds, covering slot filling, value rewriting, event lookup and widgets with no
 * templates.
 */
package com.norbevik.widgets;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WidgetTranslatorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The rule gives each test a fresh empty folder, so only the files written in that test exist
	 * as templates.
	 */
	private void template(final String name, final String content) throws Exception {
		FileUtils.writeStringToFile(new File(folder.getRoot(), name), content, "UTF-8");
	}

	private String translate(final String text, final Collection<EventView> eventsView) throws Exception {
		WidgetPage page = new WidgetPage(new ByteArrayInputStream(text.getBytes("UTF-8")));
		page.parsePage();
		return new WidgetTranslator(page.getWidgets(), folder.getRoot(), eventsView).translate();
	}

	@Test
	public void translatesTreeThroughTemplates() throws Exception {
		
		template("header.template", "<html>");
		template("form_start.template", "<h:form #1><div #2>");
		template("form_end.template", "</div></h:form>");
		// Read against the expected output, id=1@id#2@class sends the id value to slot #1 as id
		// and to slot #2 as class.
		template("form_attributes.properties", "id=1@id#2@class");
		template("input_start.template", "<h:inputText #1/>");
		template("input_attributes.properties", "name=1@id");
		
		String xhtml = translate("<widget:form id=\"f\">\n<widget:input name=\"${n}\" />\n</widget:form>\n",
				new ArrayList<EventView>());
		
		// The header comes first, then the form start template, its child, and the form end
		// template; input has no end file, so nothing follows it.
		assertEquals("<html><h:form id=\"f\"><div class=\"f\"><h:inputText id=\"${n}\"/></div></h:form>", xhtml);
		
	}

	@Test
	public void appliesTranslationRules() throws Exception {
		
		template("text_attributes.properties", "label=1@value\nbean+property=2@title");
		// Per the expected output, label, which is listed here, becomes a msg lookup, while
		// bean+property joins two values into #{cart.total}.
		template("text_attr_lang.properties", "attrs=label,other");
		template("text_start.template", "<t #1 #2/>");
		template("table_start.template", "<table #1>");
		template("table_end.template", "</table>");
		template("table_attributes.properties", "modelData=1@value");
		template("tableColumn_start.template", "<col #1/>");
		template("tableColumn_attributes.properties", "value=1@value");
		template("button_start.template", "<b #1/>");
		template("button_attributes.properties", "action=1@action");
		Collection<EventView> eventsView = new ArrayList<EventView>();
		eventsView.add(new EventView("other", "other.xhtml"));
		eventsView.add(new EventView("save", "list.xhtml"));
		
		String xhtml = translate("<widget:text label=\"hello\" bean=\"cart\" property=\"total\" />\n"
				+ "<widget:table modelData=\"<%= bean.items %>\">\n"
				+ "<widget:tableColumn value=\"price\" />\n"
				+ "</widget:table>\n"
				+ "<widget:button action=\"sendSEAEvent('save')\" />\n", eventsView);
		
		// sendSEAEvent('save') resolves through the matching EventView to list.xhtml, the other
		// entry is not used, and the column value gains an item. prefix.
		assertEquals("<t value=\"#{msg['hello']}\" title=\"#{cart.total}\"/>"
				+ "<table value=\"#{bean.items}\"><col value=\"#{item.price}\"/></table>"
				+ "<b action=\"list.xhtml\"/>", xhtml);
		
	}

	@Test
	public void leavesOutWhatIsMissing() throws Exception {
		
		template("input_start.template", "<in #1/>");
		template("input_attributes.properties", "id=1@id\nrequired=1@required");
		
		String xhtml = translate("<widget:panel>\n<widget:input id=\"n\" />\n</widget:panel>\n",
				new ArrayList<EventView>());
		
		// There is no header template, no panel template and no required attribute on the tag, so
		// only the input with its id remains.
		assertEquals("<in id=\"n\"/>", xhtml);
		
	}

}
