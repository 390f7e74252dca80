/*
 * Checks MenuItem's tree of items: clicking a line with no link toggles its subitems and returns
 * null, while clicking a linked line returns its URL, with line numbers counted through every
 * expanded level.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Color;
import java.net.URL;
import org.junit.Test;

public class MenuItemTest {
  private static MenuItem item(String label,String link) throws Exception {
    // A null link makes an item with no URL.
    return new MenuItem(label,link == null ? null : new URL("http://localhost/" + link),Color.black,Color.white);
  }

  // Lines of an expanded root: 0 root, 1 a, 2 b, 3 b1, 4 b2, 5 c
  @Test
  public void heightAndClickCountLinesThroughExpandedSubitems() throws Exception {
    MenuItem root = item("root",null), b = item("b",null);
    root.addSub(item("a","a"));
    root.addSub(b);
    root.addSub(item("c","c"));
    b.addSub(item("b1","b1"));
    b.addSub(item("b2","b2"));
    assertEquals(1,root.getHeight());
    assertNull(root.click(0));
    assertNull(root.click(2));
    assertEquals(6,root.getHeight());
    assertEquals(new URL("http://localhost/a"),root.click(1));
    assertEquals(new URL("http://localhost/b1"),root.click(3));
    assertEquals(new URL("http://localhost/b2"),root.click(4));
    assertEquals(new URL("http://localhost/c"),root.click(5));
    assertNull(root.click(2));
    assertEquals(4,root.getHeight());
    assertEquals(new URL("http://localhost/c"),root.click(3));
  }
}
