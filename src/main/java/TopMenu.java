import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;

/*
  This is the Applet class which includes the menu-logic and the
  double buffering of the drawning on the Graphics object.
*/

public class TopMenu extends Applet implements Runnable {
  // This array stores the topitems, the menu itself
  private MenuItem[] items;
  // This is the array that works temporarly
  // to get the data from the parameters in the html-file
  private MenuItem[] tmpItems;
  // Here we work temporarly again
  private MenuItem[] subs;
  // The super number of every entry in subs
  private int[] subPoss;
  // The totalNumber of items/subitems and the number on the top-level
  private int totalNr,nrOfItems,nrOfSubs;
  // The Graphics object for painting on the screen
  private Graphics gr;
  /**
   * Off-screen buffer: every frame is drawn here first and then copied in one drawImage call.
   */
  private Graphics bufGr;
  private Image bufImg;
  // ...and Width and Height of the applet, read from the params in html
  private int width,height;
  // ...and the color of the Applet (actually background)
  private Color bgColor,itemColor,animColor;
  // Now, create a new animating and etc. thread
  private Thread t;
  private int tmpHeight,tmp2Height;
  private boolean found;
  String tmp1,tmp2,tmp3;
  private String target;
  
  // Dont worry about start-stop
  public void start() {
      // Only one animation thread runs at a time; start() may be called both by init() and by the
      // browser.
      if (t == null) {
	  t = new Thread(this);
	  t.start();
      }
  }
  
  // Emphasize the animation-thread...
  public void run() {
      // Setting t to null in stop() ends this loop; the 5 ms sleep sets the animation speed, one
      // pixel per frame.
      while (t != null) {
	  drawItems();
	  update(gr);
	  try {
	      Thread.sleep(5);
	  }
	  catch (InterruptedException e) { }
      }
  }
  
  // ...and dont forget to stop it later on
  public void stop() {
      // Thread.stop is deprecated; t must be non-null here or this throws.
      t.stop();
      t = null;
  }
  
  // Copy the off screen image to the screen
  public void update(Graphics g) {
      // Overrides the default update so the screen is not cleared first.
      g.drawImage(bufImg,0,0,bgColor,this);
  }
  
  public void drawItems() {
      // Start with filling the background with the current bg-color
      bufGr.setColor(bgColor);
      // Clearing the whole buffer each frame removes boxes left from the previous frame.
      bufGr.fillRect(0,0,width,height);
      // Tmpheight holds the current "y-ref-point" as we keep on
      // drawing all the items
      tmpHeight = 10;
      bufGr.setColor(itemColor);
      // Paint all the topitems on the graphics object
      for (int i = 0 ; i < nrOfItems ; i++) {
	  bufGr = items[i].paint(bufGr,10,tmpHeight);
	  // Moves down by the item's visible line count times 17 pixels.
	  tmpHeight += items[i].getHeight() * 17;
      }
  }
  
  public void init() {
      // Get the width and height from the <applet>-params
      width = Integer.parseInt(getParameter("width"));
      // Both parameters are required; a missing or non-numeric value makes parseInt throw.
      height = Integer.parseInt(getParameter("height"));
      // Get the graphics object for painting on the screen/browser
      gr = getGraphics();
      // Get the off screen image
      bufImg = createImage(width,height);
      // ...and the graphics object buf/screen
      bufGr = bufImg.getGraphics();
      // Always the same font (Helvetica 12ptr)
      bufGr.setFont(new Font("Helvetica",Font.PLAIN,12));
      // Set the background-color for the applet, black is default
      bgColor = Color.black;
      // Target - frame
      target = "main";
      tmp1 = getParameter("target");
      if (tmp1 != null)
	  target = tmp1;
      // Now, check if the bg-parameter exists
      tmp1 = getParameter("bgcolor");
      // Colors are given as six hex digits, two per red, green and blue; any other length keeps
      // the default.
      if (tmp1 != null && tmp1.length() == 6)
	  bgColor = new Color(Integer.parseInt(tmp1.substring(0,2),16),Integer.parseInt(tmp1.substring(2,4),16),Integer.parseInt(tmp1.substring(4),16));
      // Now, check if the itemcolor-parameter exist
      // White is default
      itemColor = Color.white;
      tmp1 = getParameter("itemcolor");
      if (tmp1 != null && tmp1.length() == 6)
	  itemColor = new Color(Integer.parseInt(tmp1.substring(0,2),16),Integer.parseInt(tmp1.substring(2,4),16),Integer.parseInt(tmp1.substring(4),16));
      // At most 100 item parameters, item0 to item99, are read.
      items = new MenuItem[100];
      tmpItems = new MenuItem[100];
      // This is a temp array that holds the value of the super
      // parameter. It stores for every super-param (the number).
      // It means that item element i in subs will have a super number j
      // and thus be a subitem to tmpItem[j]
      subPoss = new int[200];
      // Store all subitems in an array of MenuItems
      // They will be added to the top-level as soon as all items are read
      subs = new MenuItem[100];
      nrOfItems = 0;
      nrOfSubs = 0;
      for (int i=0 ; i<100 ; i++) {
	  // Look for a paramenter called item?
	  tmp1 = getParameter("item" + i);
	  tmp2 = getParameter("link" + i);
	  // An item with an unparsable link still takes a slot labelled "Error in URL", so later
	  // indexes stay aligned.
	  if (tmp1 != null && tmp2 != null) {
	      try {
		  // Links are resolved relative to the page that holds the applet.
		  tmpItems[totalNr] = new MenuItem(tmp1,new URL(getDocumentBase(),tmp2),bgColor,itemColor);
		  totalNr++;
	      }
	      catch (MalformedURLException e) {
		  tmpItems[totalNr] = new MenuItem("Error in URL",null,bgColor,itemColor);
		  totalNr++;
	      }
	  }
	  if (tmp1 != null && tmp2 == null) {
	      tmpItems[totalNr] = new MenuItem(tmp1,null,bgColor,itemColor);
	      totalNr++;
	  }
      }
      // Now read the super-params
      // ******* IMPORTANT **********
      // Assumes that ALL items are defined in the html
      for (int i=0 ; i<totalNr ; i++) {
	  // super indexes follow the compacted item order in tmpItems, not the original item numbers,
	  // so gaps in item numbering shift them.
	  tmp3 = getParameter("super" + i);
  	  if (tmp3 == null) {
	      items[nrOfItems] = tmpItems[i];
	      nrOfItems++;
	  }
  	  if (tmp3 != null) {
	      subs[nrOfSubs] = tmpItems[i];
	      subPoss[nrOfSubs] = Integer.parseInt(tmp3);
	      nrOfSubs++;
  	  }
      }
      // It's time to add the subitems to their right "top" items
      for (int i=0 ; i<nrOfSubs ; i++) {
	  // Out-of-range super numbers are silently ignored and that item is dropped from the menu.
	  if (subPoss[i] >= 0 && subPoss[i] < totalNr)
	      // One at the time, I hope there won't
	      // be any superitems as subitems of themselves...
	      tmpItems[subPoss[i]].addSub(subs[i]);
      }
      // Clean stuff up!
      tmpItems = null;
      subs = null;
      // Resize or initiate the window itself
      resize(width,height);
      // ...and start this newly created thread
      start();
  }
  
  // Handle the expanding and animations here
  // This is a good example where i would have prefered if
  // all items on 1 level knew about their heights
  public boolean handleEvent(Event evt) {
      tmp2Height = 10;
      // Click and its y-pos
      if (evt.id == evt.MOUSE_UP) {
	  for (int i=0 ; i < nrOfItems ; i++) {
	      // Bounds are exclusive, so a click exactly on a 17 pixel boundary hits nothing.
	      if (evt.y > tmp2Height && evt.y < tmp2Height + items[i].getHeight()*17) {
 		  // Integer division turns the pixel offset into a line index for MenuItem.click.
 		  if (items[i].click((evt.y-tmp2Height)/17) != null)
		      getAppletContext().showDocument(items[i].click((evt.y-tmp2Height)/17),target);
		  return true;
	      }
	      // This isn't optimal... became rather awful
	      tmp2Height += items[i].getHeight()*17;
	  }
	  return true;
      }
      // Mouse-move
      if (evt.id == evt.MOUSE_MOVE) {
	  for (int i=0 ; i < nrOfItems ; i++) {
	      // Count the height until we find the select-item
	      if (evt.y > tmp2Height && evt.y < tmp2Height + items[i].getHeight()*17) {
 		  // First hide all allready active items
		  for (int j=0 ; j < nrOfItems ; j++)
		      if (j != i)
			  items[j].stop();
		  // ...and create a new animation for the current item
		  items[i].anim = true;
		  // Tells the check below that an item was hit, then is reset after the loop.
		  found = true;
		  break;
	      }
	      // This isn't optimal...
	      tmp2Height += items[i].getHeight()*17;
	  }
	  // If we haven't moved into an item, move ALL back
	  // That is, stop all animations
	  if (!found)
	      for (int i=0 ; i < nrOfItems ; i++)
		  items[i].stop();
	  found = false;
	  return true;
      }
      return true;
  }
}
