import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;

import com.norbevik.widgets.EventView;
import com.norbevik.widgets.WidgetPage;
import com.norbevik.widgets.WidgetTranslator;

/**
 * A caller of the library: parses the widget page named first on the command line
 * and prints its XHTML, translated through the template folder named second.
 */
public class Example {

	/**
	 * Reads the page file named by the first argument and writes the translated XHTML to standard
	 * output.
	 */
	public static void main(final String[] args) throws Exception {
		
		InputStream in = new FileInputStream(args[0]);
		WidgetPage page = new WidgetPage(in);
		page.parsePage();
		// Closed only after parsePage, so the whole page has been read first.
		in.close();
		
		Collection<EventView> eventsView = new ArrayList<EventView>();
		// A button whose action raises the event saveCustomer is translated to the view
		// customerList.xhtml.
		eventsView.add(new EventView("saveCustomer", "customerList.xhtml"));
		
		WidgetTranslator translator = new WidgetTranslator(page.getWidgets(), new File(args[1]), eventsView);
		System.out.print(translator.translate());
		
	}

}
