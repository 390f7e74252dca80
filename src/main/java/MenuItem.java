import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.net.URL;

/*
  MenuItem is the class representing an item and its subitems.
*/

public class MenuItem {
  // The label of the item
  private String label;
  // The colors of the background and the label
  private Color bgColor,labelColor;
  /**
   * Fixed room for 20 subitems; addSub does no bounds check, so a 21st child throws
   * ArrayIndexOutOfBoundsException.
   */
  private MenuItem[] subs;
  private int nrOfSubs;
  // Is the state of the item EXPANDED or COLLAPSED ?
  private boolean state;
  private final static boolean COLLAPSED = false;
  private final static boolean EXPANDED = true;
  private int tmpHeight;
  private FontMetrics fm;
  public boolean anim;
  int progress;
  private int in,out,max,out2;
  Thread t;
  // The URL to go to is stored as a URL.
  private URL url;
  // The Constructor
  public MenuItem(String label,URL url,Color bgColor,Color labelColor) {
    this.url = url;
    this.bgColor = bgColor;
    this.labelColor = labelColor;
    this.label = label;
    nrOfSubs = 0;
    subs = new MenuItem[20];
    state = COLLAPSED;
    // Resets the underline animation so a new item starts with a 1 pixel wide box.
    stop();
  }
  public void stop() {
    anim = false;
    in = 1;
  }
  // Here we can change the state of the item
  public void setState(boolean newState) {
    state = newState;
  }
  // ...and read the current state
  public boolean getState() {
    return state;
  }
  // Now add a subitem
  public void addSub(MenuItem newOne) {
    subs[nrOfSubs] = newOne;
    nrOfSubs++;
  }
  public String getLabel() {
    return label;
  }
  // Get the total nr of lines (this item and only visible subs) for this item
  public int getHeight() {
    // Counted in lines, not pixels: a collapsed item is 1, an expanded item with two collapsed
    // subs is 3.
    // A local count, as the event and animation threads both call this on the same item.
    int height = 1;
    if (state == EXPANDED)
      for (int i=0 ; i<nrOfSubs ; i++)
	height += subs[i].getHeight();
    return height;
  }
  // Paint the item on the spec. g at the position (x,y)
  public Graphics paint(Graphics g,int x,int y) {
    fm = g.getFontMetrics();
    // let's write the text first, y-ref is at the bottom of the label
    g.setColor(labelColor);
    g.drawString(label,x,y+fm.getHeight());
    // Now some animation if wanted...
    int length = fm.stringWidth(label) + 4;
    // Increase the animation
    if (anim == true && in < length && in != 0) {
      // The box grows one pixel per paint until it reaches the label width plus 4.
      g.drawRect(x-2,y+3,in,fm.getHeight());

      in++;
      out = in;
    }
    // a little animation
    if (anim == true && in == length) {
      // Fully grown: the box stays at full width while anim remains true.
      g.drawRect(x-2,y+3,in,fm.getHeight());
      out = in;
      
    }
    // and the rubberband-effect
    if (anim == false && out >= 1) {
      // After stop() the box shrinks one pixel per paint from its last width down to 0.
      g.drawRect(x-2,y+3,out,fm.getHeight());
      out--;
    }
    // Each line is 17 pixels high; TopMenu uses the same constant for layout and hit testing.
    tmpHeight = 17;
    // Now write the subitems, if expanded...
    if (state == EXPANDED) {
      for (int i=0 ; i<nrOfSubs ; i++) {
	// Subitems are indented 10 pixels and placed below this line and all earlier visible subs.
	g = subs[i].paint(g,x+10,y+tmpHeight);
	tmpHeight += subs[i].getHeight()*17;
      }
      return g;
    }
    // ..or just return the original graphics object
    else
      return g;
  }
  // Check whether a click occured on this item/subitem or not.
  // And when we come that far, what link shall we go to?
  public URL click(int n) {
    // First, if the item has subs, a click on it always changes the state
    if (n == 0 && nrOfSubs > 0) {
      // Toggling changes getHeight(), so all items below shift on the next paint.
      state = !state;
      return null;
    }
    else if (n == 0 && nrOfSubs == 0)
      return url;
    // Beware of asking the first subitem (recursive!!!)
    else if (n == 1)
      return subs[0].click(0);
    // Otherwise go through them and return something
    else {
      // n is a line index relative to this item, 0 being the item itself; tmpTotal counts lines
      // taken by earlier subs.
      int i,tmpTotal=0;
      for (i=0 ; i<nrOfSubs ; i++) {
	// With subs of heights 1 and 3, n=2 goes to the second sub as its line 0, n=4 as its line 2.
	if (n <= tmpTotal+subs[i].getHeight())
	  return subs[i].click(n-tmpTotal-1);
	tmpTotal += subs[i].getHeight();
      }
      return null;
    }
  }
}
