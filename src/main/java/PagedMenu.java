import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 分页显示文本
 */

public class PagedMenu {
	

  /** Number of items to be displayed per page */
  private int itemsPerPage;

  /** Page currently being viewed */
  private int pageIndex = 0;

  /** Number of pages of the entire list */
  private int pageCount;

  /** The items to be displayed */
  private String items[];

  /** The owner canvas */
  private MainCanvas owner;

  public PagedMenu(MainCanvas owner){
    this.owner = owner;

    // 120 pixels are used for the text lines
    itemsPerPage = 120/Util.smallFont.getHeight();
  }

	/** Draws the current page and the page number. */
	public void drawPage(Graphics g) {
		Util.drawTextLines(g, items, pageIndex * itemsPerPage, itemsPerPage, 10, 0xff0000);

		// 显示页面
		String pageText = "(" + (pageIndex + 1) + "/" + pageCount + ")";
		Font f = g.getFont();
		g.drawString(pageText, (128 - f.stringWidth(pageText)) / 2,
				160 - f.getHeight() - 1, 0);
	}

	/** Sets the items and prepares to start drawing. */
	public void setItems(String[] items) {
		this.items = items;
		pageIndex = 0;

		// 多少页
		pageCount = items.length / itemsPerPage;
		if (items.length % itemsPerPage != 0)
			pageCount++;

		itemsPerPage = 120 / Util.smallFont.getHeight();

	}

	/** Processes the up and down keys and the back action */

	public void handleInput(int key) {
		switch (key) {
		case Canvas.DOWN:// 下键显示下一页
			if (pageIndex < pageCount - 1) {
				pageIndex++;
			}
			break;

		// 上键显示上一页
		case Canvas.UP:
			if (pageIndex > 0) {
				pageIndex--;
			}
			break;

		// 返回   Return to the previous form (pressed the right soft key)
		case 1001:
			owner.resetState();
			break;
		}
	}
}
