/*
 * Loads an XML document from a resource into an element tree and lets the user browse it on
 * screens. The constructor picks the locale from the language application property, builds the
 * localized commands, parses the file and adds an about element beside the root; startApp then
 * shows the root. showElement chooses a screen class for an element, and show attaches commands to
 * a screen and handles them in one listener: going back, listing siblings, searching the tree or
 * opening a chosen list entry.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class Brian extends MIDlet {
    /**
     * A page element opens a Formular; an element with neither attributes nor value opens an
     * ElementList; any other element opens an ElementForm. Each gets this MIDlet and the screen to
     * return to.
     */
    public void showElement(XMLElement element, Displayable parent) {
      if (element.getName().equals("page"))
        new Formular(element,this, parent);
      else if (element.getAttributes() == null && element.getValue() == null)
        new ElementList(element,this, parent);
      else
        new ElementForm(element,this, parent); 
    }

    /**
     * Shows screen with its commands, all handled here: Quit at the root, else Back; Siblings and
     * Search on a screen of an element; a list's choice shows the element chosen.
     */
    void show(Displayable screen, final XMLElement element, final Displayable parent) {
      // A null parent marks the root screen, which offers Quit; every other screen gets Back,
      // which makes parent current again.
      screen.addCommand(parent == null ? QUIT_CMD : BACK_CMD);
      // Sibling lists, search results and the search box are shown with a null element, so they
      // get neither Siblings nor Search.
      if (element != null) {
        screen.addCommand(SIBLINGS_CMD);
        screen.addCommand(SEARCH_CMD);
      }
      screen.setCommandListener(new CommandListener() {
        public void commandAction(Command c, Displayable d) {
          if (c == QUIT_CMD)
            quit();
          else if (c == BACK_CMD)
            Display.getDisplay(Brian.this).setCurrent(parent);
          else if (c == SIBLINGS_CMD) {
            // The list starts at the current element and follows getSibling, so siblings before it
            // are left out.
            Vector siblings = new Vector();
            for (XMLElement e = element; e != null; e = e.getSibling())
              siblings.addElement(e);
            // Passing d as parent makes Back return to the screen the command came from.
            show(new ElementList(SIBLINGS_CMD.getLabel(), siblings, siblingImage), null, d);
          } else if (d instanceof TextBox) {
            // This test comes before the SEARCH_CMD test because the search box carries that
            // command too; pressed there, it runs the search instead of opening another box. Any
            // other command reaching the last branch is taken as a list selection, and an index of
            // -1 is ignored.
            String text = ((TextBox) d).getString();
            // An empty query leaves the box on screen and does nothing.
            if (text.length() == 0)
              return;
            Vector found = new Vector();
            // The search covers the whole tree from the root, including the about element.
            search(rootElem, text, found);
            show(new ElementList(text, found, null), null, d);
          } else if (c == SEARCH_CMD) {
            // Query text is limited to 50 characters.
            TextBox box = new TextBox(SEARCH_CMD.getLabel(), "", 50, TextField.ANY);
            box.addCommand(SEARCH_CMD);
            show(box, null, d);
          } else if (((List) d).getSelectedIndex() >= 0)
            showElement((XMLElement) ((ElementList) d).elements.elementAt(((List) d).getSelectedIndex()), d);
        }
      });
      Display.getDisplay(this).setCurrent(screen);
    }

    /** Adds to found each element from e on, and below them, whose label or value has text. */
    void search(XMLElement e, String text, Vector found) {
      // Siblings are walked in the loop and children by recursing into the first child, whose
      // sibling chain covers the rest. Matches therefore come in document order, each before its
      // descendants. Matching is a case-sensitive substring test.
      for (; e != null; e = e.getSibling()) {
        String value = e.getValue();
        if (e.getLabel().indexOf(text) >= 0 || (value != null && value.indexOf(text) >= 0))
          found.addElement(e);
        if (!e.getChildren().isEmpty())
          search((XMLElement) e.getChildren().firstElement(), text, found);
      }
    }

    // Добавляем локаль & ресурсы 
    Locale locale = new Locale();
    /**
     * The commands stay null until the constructor runs, since their labels come from the locale.
     */
    Command QUIT_CMD = null;
    Command BACK_CMD = null;
    Command SIBLINGS_CMD = null;
    Command SEARCH_CMD = null;
    protected void destroyApp(boolean unconditional) {}
    public Brian() {
        // Without a language property the locale is ru; a property of en gives Locale("en").
        String localePath = "ru";
        String language = getAppProperty("language");
        if(language != null) localePath = language;

        locale = new Locale(localePath);
        QUIT_CMD = new Command(locale.getResource("Quit"), Command.BACK, 2);
        BACK_CMD = new Command(locale.getResource("Back"), Command.BACK, 2);
        SIBLINGS_CMD = new Command(locale.getResource("Siblings"), Command.ITEM, 1);
        SEARCH_CMD = new Command(locale.getResource("Search"), Command.ITEM, 2);

      XMLParser parser;
      // Only the ru locale reads the file through CyrillicWinReader; any other locale gives the
      // parser the path. filePath is already set here, because field initializers run before the
      // constructor body.
      if("ru".equals(locale.getLanguage())) parser = new XMLParser(new CyrillicWinReader(getClass().getResourceAsStream(filePath)));
      else parser = new XMLParser(filePath);
      rootElem = parser.getRoot();     
      try {
        // If the image can't be loaded, siblingImage stays null and sibling lists are built with
        // no image.
        siblingImage = Image.createImage("/sibling.png");
      } catch (IOException e){}  
      // The about entry is a text element named about, added as a sibling of the root.
      XMLElement version = new XMLElement("text");
      version.addAttribute("name", "about");
      version.addAttribute("descr", Version+"\nAlex Example 2005-06\n"+
                                             "http://www.author.example\n"+
                                             "contains a lot of Code from Sam Sample\n"+
                                             "and henson.midp.Float by Jordan Doe");
      rootElem.addSibling(version);
    }
    protected void pauseApp() {}
    String filePath = "/inhalt.xml";
    String Version = "V0.14";
    XMLElement rootElem;
    Image siblingImage;
    /**
     * A null parent makes the root screen offer Quit.
     */
    protected void startApp() {
      showElement(rootElem, null);
    }
    public void quit() {
      // destroyApp does nothing here, so notifyDestroyed is what ends the MIDlet.
      destroyApp(true);
      notifyDestroyed();
    }
}
