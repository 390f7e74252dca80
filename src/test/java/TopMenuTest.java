/*
 * Drives TopMenu through its AWT event and drawing methods, then checks the pixels it paints and
 * the documents it asks its context to show. Each test calls start to build the applet from a
 * parameter table, take its animation thread by reflection and stop it. Tests then feed synthetic
 * mouse events with send, render frames into an offscreen image with frames, and read colors back
 * with pixel and visibleLines.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Test;

/*
  Runs TopMenu as its host does: an AppletStub serves the parameters and the document base, an
  AppletContext records showDocument. Frames are drawn by the test onto a BufferedImage.
*/

public class TopMenuTest {
  /**
   * Colors passed to the applet as bgcolor and itemcolor, as 24-bit RGB to compare with pixel.
   */
  private static final int BG = 0x000080, ITEM = 0xFFFF00;
  private final Map<String,String> params = new HashMap<>();
  /**
   * Argument array of each showDocument call: the URL first, then the target name.
   */
  private final List<Object[]> shown = new ArrayList<>();
  private final BufferedImage screen = new BufferedImage(200,200,BufferedImage.TYPE_INT_RGB);
  private final Frame frame = new Frame();
  private TopMenu applet;
  private Thread animation;

  // The test menu: Products holds Software (which holds Editor) and Hardware; Broken has a bad
  // link and Lost an out-of-range super
  private void start(String... extra) throws Exception {
    String[] menu = {"width","200", "height","200", "bgcolor","000080", "itemcolor","FFFF00",
		     "item0","Home", "link0","index.html", "item1","News", "item2","Products",
		     "item3","Software", "super3","2", "item4","Hardware", "link4","hw.html", "super4","2",
		     "item5","Editor", "link5","editor.html", "super5","3",
		     "item6","Broken", "link6","nosuch:x", "item7","Lost", "super7","99"};
    for (int i=0 ; i<menu.length ; i+=2)
      params.put(menu[i],menu[i+1]);
    // Extra pairs are put after the defaults, so they override them, as bgcolor does in the last
    // test.
    for (int i=0 ; i<extra.length ; i+=2)
      params.put(extra[i],extra[i+1]);
    URL base = new URL("http://localhost/site/page.html");
    AppletContext context = (AppletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
	new Class<?>[] {AppletContext.class}, (p,m,a) -> {
	  if (m.getName().equals("showDocument"))
	    shown.add(a);
	  return null;
	});
    AppletStub stub = (AppletStub) Proxy.newProxyInstance(getClass().getClassLoader(),
	new Class<?>[] {AppletStub.class}, (p,m,a) -> m.getName().equals("getParameter") ? params.get(a[0])
	: m.getName().equals("getDocumentBase") ? base : m.getName().equals("getAppletContext") ? context : null);
    applet = new TopMenu();
    applet.setStub(stub);
    frame.add(applet);
    frame.pack();
    applet.init();
    // The private field t holds the animation thread; the test keeps it to time the stop and later
    // to join it.
    Field t = TopMenu.class.getDeclaredField("t");
    t.setAccessible(true);
    animation = (Thread) t.get(applet);
    // Stopped as its animation thread begins its 5 ms sleep: a thread stopped inside a frame can
    // leave the AWT lock held, and the toolkit hangs
    while (animation.getState() == Thread.State.TIMED_WAITING) ;
    while (animation.getState() != Thread.State.TIMED_WAITING && animation.isAlive()) ;
    applet.stop();
  }

  @After
  public void tearDown() {
    frame.dispose();
  }

  /**
   * Each frame redraws the items and copies them onto the screen image; the hover box grows over
   * several frames, so tests run up to 60 to let it settle.
   */
  private void frames(int n) {
    for (int i=0 ; i<n ; i++) {
      applet.drawItems();
      applet.update(screen.getGraphics());
    }
  }

  private void send(int id,int line) {
    applet.handleEvent(new Event(applet,0,id,20,10 + line*17 + 8,0,0));
  }

  private int pixel(int x,int y) {
    return screen.getRGB(x,y) & 0xFFFFFF;
  }

  // Number of 17 pixel lines that hold a label in the item color
  private int visibleLines() {
    int lines = 0;
    for (int line=0 ; line<11 ; line++) {
      boolean text = false;
      for (int y=10 + line*17 ; y<27 + line*17 ; y++)
	for (int x=10 ; x<100 ; x++)
	  text |= pixel(x,y) == ITEM;
      lines += text ? 1 : 0;
    }
    return lines;
  }

  @Test
  public void drawsTopItemsInItemColorOnBackground() throws Exception {
    start();
    frames(1);
    assertEquals(BG,pixel(199,199));
    // Home, News, Products and Broken; subitems hidden, Lost (super out of range) dropped
    assertEquals(4,visibleLines());
  }

  @Test
  public void clickTogglesItemsAtAnyDepth() throws Exception {
    start();
    send(Event.MOUSE_UP,2);
    frames(1);
    assertEquals(6,visibleLines());
    send(Event.MOUSE_UP,3);
    frames(1);
    assertEquals(7,visibleLines());
    send(Event.MOUSE_UP,2);
    frames(1);
    assertEquals(4,visibleLines());
  }

  @Test
  public void clickOnLinkShowsDocumentInTarget() throws Exception {
    start();
    send(Event.MOUSE_UP,1);
    send(Event.MOUSE_UP,3);
    send(Event.MOUSE_UP,0);
    send(Event.MOUSE_UP,2);
    send(Event.MOUSE_UP,3);
    send(Event.MOUSE_UP,4);
    assertEquals(2,shown.size());
    assertEquals("http://localhost/site/index.html",shown.get(0)[0].toString());
    // With no target parameter, documents go to the target main.
    assertEquals("main",shown.get(0)[1]);
    assertEquals("http://localhost/site/editor.html",shown.get(1)[0].toString());
  }

  @Test
  public void hoverGrowsBoxAndMovingOnShrinksIt() throws Exception {
    start();
    // Column at the full width of Home's box, 8 plus the label width plus 4, which stays
    // background until the box has grown.
    int right = 8 + applet.getFontMetrics(new Font("Helvetica",Font.PLAIN,12)).stringWidth("Home") + 4;
    send(Event.MOUSE_MOVE,0);
    frames(3);
    assertEquals(ITEM,pixel(8,20));
    assertEquals(BG,pixel(right,20));
    frames(60);
    assertEquals(ITEM,pixel(right,20));
    send(Event.MOUSE_MOVE,1);
    frames(60);
    assertEquals(BG,pixel(8,20));
    assertEquals(ITEM,pixel(8,37));
  }

  @Test
  public void movingBelowAllItemsShrinksTheBox() throws Exception {
    start();
    send(Event.MOUSE_MOVE,0);
    frames(60);
    send(Event.MOUSE_MOVE,8);
    frames(60);
    assertEquals(BG,pixel(8,20));
  }

  @Test
  public void stopEndsTheAnimationThread() throws Exception {
    start();
    // The stop in start must let the thread end within a second.
    animation.join(1000);
    assertFalse(animation.isAlive());
  }

  @Test
  public void targetParameterIsUsedAndWrongLengthColorKeepsDefault() throws Exception {
    // A five-digit bgcolor is not used, leaving a black background, as pixel 0 shows.
    start("target","side", "bgcolor","00008");
    frames(1);
    assertEquals(0,pixel(199,199));
    send(Event.MOUSE_UP,0);
    assertEquals("side",shown.get(0)[1]);
  }
}
