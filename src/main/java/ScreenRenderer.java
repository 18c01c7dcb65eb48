/*
 * Loads the game's images and paints each screen of a 240 by 240 display: logo, animated front
 * page, briefing, stage clear, success, loss, game over, loading, the stage background with its
 * status bar, and a 3 by 3 cell grid. The constructor fills the static logo array, loadFrontPage
 * loads the front-page set, and loadGameImages drops that set and loads the images most draw
 * methods read, so it must run before them. Each draw method turns a frame or step counter from
 * its caller into the layers it shows. Strip images show one frame by clipping and shifting, and
 * the clip is then reset to the full screen.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class ScreenRenderer {
  /**
   * Loaded by loadFrontPage and set back to null by loadGameImages, so it holds an image only
   * between those two calls.
   */
  Image bounceImage;
  /**
   * Loaded by loadGameImages and null until that call.
   */
  Image buttonsImage;
  /**
   * Digit strip read as ten frames of equal width, with frame d drawn for digit d; drawScore picks
   * a frame by shifting the image left by d tenths of its width, and drawHud sizes its black
   * backing box from the same tenth.
   */
  Image nosImage;
  /**
   * Two images loaded by loadGameImages from numbered paths; index 0 comes from the file numbered
   * 01 and index 1 from the file numbered 02.
   */
  Image[] menuBoxes = new Image[2];
  /**
   * Centered on the screen by drawFrontPage; loadGameImages sets it to null, so drawFrontPage
   * needs loadFrontPage to run again once the gameplay images have been loaded.
   */
  Image frontBg;
  /**
   * Drawn by drawFrontPage from step 2 on, first with most of it past the right edge and then
   * flush with that edge.
   */
  Image titleImage;
  /**
   * Moved down the left side of the front page from step 3 and parked at the bottom-left from step
   * 6; cleared by loadGameImages like the other front-page images.
   */
  Image lchImage;
  /**
   * Two-frame strip, each frame half the image width: frame 0 is tiled along the top edge and
   * frame 1 along the bottom edge by every method that draws the bars.
   */
  Image menuBar;
  /**
   * Drawn at the bottom-left corner by drawHud, beside the two-digit lives counter.
   */
  Image lifeImage;
  /**
   * Loaded by loadGameImages and null until that call.
   */
  Image timeBar;
  /**
   * Four-frame strip, each frame a quarter of the image width, one frame per corner of the box
   * drawn by drawTitleBox.
   */
  Image cornerImage;
  /**
   * Index 0 is the briefing picture; index 1 is laid over it at the same spot on even frames only,
   * so it blinks.
   */
  Image[] briefPics = new Image[2];
  /**
   * Header images: index 0 sits above the level label on the briefing screen, index 1 above the
   * caption at the top of the stage-clear screen.
   */
  Image[] titleBoxes = new Image[2];
  /**
   * Indexes 0 and 1 appear during the stage-clear animation; index 2 is drawn both in the
   * stage-clear score line and at the bottom of every game-over frame.
   */
  Image[] stageClearPics = new Image[3];
  /**
   * Index 0 is the main success picture; index 1 is drawn at the top-left on even frames only.
   */
  Image[] successPics = new Image[2];
  /**
   * Follows the same placement and blinking rule as successPics, on the loss screen.
   */
  Image[] losePics = new Image[2];
  /**
   * Index 0 is stacked several times down the game-over screen; indexes 1 and 2 slide along the
   * two coloured bands in the later frames.
   */
  Image[] gameOverPics = new Image[3];
  /**
   * Nine-frame strip holding three animation frames for each of the three poses that drawCharacter
   * chooses between.
   */
  Image characterImage;
  /**
   * Repeated along the top edge of whichever frame rectangle drawStageBackground picks.
   */
  Image topImage;
  /**
   * Background image for drawMapPoint, drawn with its top-left corner at the given position.
   */
  Image mapImage;
  /**
   * Marker drawn over mapImage at a position derived from the map's corner and an extra horizontal
   * offset.
   */
  Image mapPoint;
  /**
   * Two five-frame strips: index 0 is shown in the cell named by lifeCell and index 1 in the cell
   * named by timerCell, and drawGrid and drawGridOverlay pick the frame from board.step.
   */
  Image[] itemImages = new Image[2];
  /**
   * Only a clipped window of this image is ever shown, a different window for each of the two
   * notices in drawBlinkingText.
   */
  Image wordImage;
  /**
   * Drawn by drawKey with its bottom-right corner on the screen's bottom-right corner.
   */
  Image keyImage;
  /**
   * Static, so every instance shares one array and each constructor call loads it again; indexes 0
   * to 2 hold the logo frames and index 3 the title shown with the first logo frame.
   */
  private static Image[] logoImages = new Image[4];

  public ScreenRenderer() {
    int index = 0;

    try {
      // Loads slots 0, 1 and 2; adding one to the index turns the zero-based slot into the file
      // number, so slot 0 reads the file numbered 01.
      while (index < 3) {
        logoImages[index] = Image.createImage("/logo/60logo0" + (index + 1) + ".png");
        ++index;
      }
      // The fourth slot comes from a file with a different name pattern, so it is loaded outside
      // the loop.
      logoImages[3] = Image.createImage("/logo/60title.png");
    } catch (Exception ex) {
      System.out.println("null pointer");
    }
  }

  /**
   * Loads the four front-page images in order; if one fails the catch prints a message and the
   * fields after it stay as they were.
   */
  public void loadFrontPage() {
    try {
      bounceImage = Image.createImage("/mbounce.png");
      titleImage = Image.createImage("/frontpage/title.png");
      frontBg = Image.createImage("/frontpage/frontbg.png");
      lchImage = Image.createImage("/frontpage/lch.png");
    } catch (Exception ex) {
      System.out.println("null fp");
    }

  }

  /**
   * Releases the front-page images and then loads the gameplay set; all loads share one try, so a
   * failure leaves every image after it unassigned and the draw methods reading those fields get
   * null.
   */
  public void loadGameImages() {
    try {
      // The four front-page fields are cleared before anything else, so drawFrontPage cannot be
      // used again until loadFrontPage reloads them.
      frontBg = null;
      bounceImage = null;
      titleImage = null;
      lchImage = null;
      buttonsImage = Image.createImage("/buttons01.png");
      int index = 0;

      // The loop body loads the paired arrays for index 0 and 1; when index reaches 2 it loads the
      // third array entries and all single images once, then breaks.
      while(true) {
        if (index >= 2) {
          // Only gameOverPics and stageClearPics have a third entry, so these two are loaded here
          // rather than in the paired loop.
          gameOverPics[2] = Image.createImage("/gameover/gameoverpic03.png");
          stageClearPics[2] = Image.createImage("/stage/stageclearpic03.png");
          nosImage = Image.createImage("/nos.png");
          menuBar = Image.createImage("/menubar01.png");
          lifeImage = Image.createImage("/life.png");
          timeBar = Image.createImage("/timebar.png");
          titleBoxes[0] = Image.createImage("/brief/titlebox01.png");
          titleBoxes[1] = Image.createImage("/stage/titlebox02.png");
          cornerImage = Image.createImage("/brief/coner01.png");
          characterImage = Image.createImage("/character02a.png");
          topImage = Image.createImage("/top.png");
          mapImage = Image.createImage("/new/map.png");
          mapPoint = Image.createImage("/new/mappt.png");
          itemImages[0] = Image.createImage("/new/item01.png");
          itemImages[1] = Image.createImage("/new/item02.png");
          wordImage = Image.createImage("/word.png");
          keyImage = Image.createImage("/key.png");
          break;
        }

        // Each path is built from index + 1, so index 0 loads the files numbered 01 and index 1
        // those numbered 02, in the same order for all six arrays.
        menuBoxes[index] = Image.createImage("/menu/box0" + (index + 1) + ".png");
        briefPics[index] = Image.createImage("/brief/briefpic0" + (index + 1) + ".png");
        stageClearPics[index] = Image.createImage("/stage/stageclearpic0" + (index + 1) + ".png");
        successPics[index] = Image.createImage("/success/successpic0" + (index + 1) + ".png");
        losePics[index] = Image.createImage("/loss/losepic0" + (index + 1) + ".png");
        gameOverPics[index] = Image.createImage("/gameover/gameoverpic0" + (index + 1) + ".png");
        ++index;
      }
    } catch (Exception ex) {
      System.out.println("null pointer");
    }

  }

  /**
   * Subtracting the image size from 240 puts the bottom-right corner on the screen corner; a 30 by
   * 20 image lands at (210, 220).
   */
  public void drawKey(Graphics graphics) {
    graphics.drawImage(keyImage, 240 - keyImage.getWidth(), 240 - keyImage.getHeight(), Graphics.TOP | Graphics.LEFT);
  }

  /**
   * Clears to white; frames below 10 show the first logo with the title below it, frames 10 to 19
   * the second logo, and frames 20 and above the third logo, centred at (120, 120).
   */
  public void drawLogo(Graphics graphics, int frame) {
    graphics.setColor(255, 255, 255);
    graphics.fillRect(0, 0, 240, 240);
    graphics.setColor(0, 0, 0);
    if (frame < 10) {
      // Anchoring by the top centre at x 120 centres each image horizontally; the title's top sits
      // 90 pixels below the logo's top.
      graphics.drawImage(logoImages[0], 120, 60, Graphics.TOP | Graphics.HCENTER);
      graphics.drawImage(logoImages[3], 120, 150, Graphics.TOP | Graphics.HCENTER);
    } else if (frame < 20) {
      graphics.drawImage(logoImages[1], 120, 120, Graphics.VCENTER | Graphics.HCENTER);
    } else if (frame < 30) {
      graphics.drawImage(logoImages[2], 120, 120, Graphics.VCENTER | Graphics.HCENTER);
    } else {
      graphics.drawImage(logoImages[2], 120, 120, Graphics.VCENTER | Graphics.HCENTER);
    }

  }

  /**
   * Fills the screen green, centres frontBg, then adds layers by step: steps 1 and 2 hide growing
   * parts of the bottom strip in the same green and step 3 onward hides all of it, the title
   * slides in at steps 2 and 3, and the third image moves from step 3 on. Step 0 or a negative
   * step shows only the background.
   */
  public void drawFrontPage(Graphics graphics, int step) {
    graphics.setColor(187, 255, 130);
    graphics.fillRect(0, 0, 240, 240);
    graphics.drawImage(frontBg, 120, 120, Graphics.VCENTER | Graphics.HCENTER);
    // Step 1 hides the 29 by 13 block at the bottom-right corner, x 211 to 239 and y 227 to 239,
    // by painting it in the fill colour.
    if (step == 1) {
      graphics.setColor(187, 255, 130);
      graphics.fillRect(211, 227, 29, 13);
    } else if (step == 2) {
      graphics.setColor(187, 255, 130);
      graphics.fillRect(162, 227, 78, 13);
      graphics.drawImage(titleImage, 223, 120, Graphics.VCENTER | Graphics.LEFT);
    } else if (step >= 3) {
      graphics.setColor(187, 255, 130);
      graphics.fillRect(0, 227, 240, 13);
      graphics.drawImage(titleImage, 240, 120, Graphics.VCENTER | Graphics.RIGHT);
    }

    // Steps 3, 4 and 5 anchor the image by its bottom-right corner at (20, 22), (29, 70) and (37,
    // 120), so only the part above and left of each point can be on screen; from step 6 it rests
    // bottom-left at (15, 225).
    if (step == 3) {
      graphics.drawImage(lchImage, 20, 22, Graphics.BOTTOM | Graphics.RIGHT);
    } else if (step == 4) {
      graphics.drawImage(lchImage, 29, 70, Graphics.BOTTOM | Graphics.RIGHT);
    } else if (step == 5) {
      graphics.drawImage(lchImage, 37, 120, Graphics.BOTTOM | Graphics.RIGHT);
    } else if (step > 5) {
      graphics.drawImage(lchImage, 15, 225, Graphics.BOTTOM | Graphics.LEFT);
    }

  }

  /**
   * The marker sits 10 + offset pixels right of and 4 pixels below the map's top-left corner, so
   * offset slides it horizontally; a map at (20, 30) with offset 0 puts it at (30, 34).
   */
  public void drawMapPoint(Graphics graphics, int x, int y, int offset) {
    graphics.drawImage(mapImage, x, y, Graphics.TOP | Graphics.LEFT);
    graphics.drawImage(mapPoint, x + 10 + offset, y + 4, Graphics.TOP | Graphics.LEFT);
  }

  /**
   * Paints the panel background, the top and bottom bars, the briefing picture with its blinking
   * overlay, the header showing the level number after a fixed label, and a fixed caption inside a
   * title box.
   */
  public void drawBriefScreen(Graphics graphics, int level, int frame) {
    // The fills overlap: the black band from y 24 is 161 high but the cream fill from y 25 is 200
    // high, so the black shows only as a one-pixel line at y 24 and the cream reaches y 224.
    graphics.setColor(87, 83, 115);
    graphics.fillRect(0, 0, 240, 240);
    graphics.setColor(0, 0, 0);
    graphics.fillRect(0, 24, 240, 161);
    graphics.setColor(255, 255, 230);
    graphics.fillRect(0, 25, 240, 200);
    // Grey blocks slightly larger than the coloured panels drawn over them next, so each panel
    // keeps a thin grey edge.
    graphics.setColor(182, 182, 170);
    graphics.fillRect(0, 38, 17, 54);
    graphics.fillRect(221, 38, 19, 91);
    graphics.fillRect(0, 108, 17, 76);
    graphics.fillRect(112, 142, 128, 42);
    graphics.setColor(255, 229, 192);
    graphics.fillRect(0, 40, 15, 50);
    graphics.setColor(204, 255, 242);
    graphics.fillRect(0, 110, 15, 44);
    graphics.setColor(229, 255, 216);
    graphics.fillRect(0, 154, 15, 30);
    graphics.setColor(204, 255, 203);
    graphics.fillRect(223, 40, 17, 62);
    graphics.setColor(229, 255, 236);
    graphics.fillRect(223, 102, 17, 29);
    graphics.setColor(255, 242, 211);
    graphics.fillRect(114, 144, 126, 40);

    int tile;
    // Tile count is 240 divided by half the bar width, plus one; a 60-pixel bar gives 30-pixel
    // frames and 9 tiles covering x 0 to 269, so the extra tile fills any remainder at the right
    // edge. The bar must be at least 2 pixels wide or the division by zero throws.
    for(tile = 0; tile < 240 / (menuBar.getWidth() / 2) + 1; ++tile) {
      // Frame 0 of the bar strip goes along the top at y 0 and frame 1 along the bottom, placed at
      // 240 minus the bar height so it ends at the screen edge.
      drawTiledImage(graphics, menuBar, 0, tile * menuBar.getWidth() / 2, 0, menuBar.getWidth() / 2, menuBar.getHeight());
      drawTiledImage(graphics, menuBar, 1, tile * menuBar.getWidth() / 2, 240 - menuBar.getHeight(), menuBar.getWidth() / 2, menuBar.getHeight());
    }

    graphics.drawImage(briefPics[0], 120, 61, Graphics.TOP | Graphics.HCENTER);
    // briefPics[1] is drawn over the base picture only when frame is even, so with a counter
    // rising by one per repaint it appears every other repaint.
    if (frame % 2 == 0) {
      graphics.drawImage(briefPics[1], 120, 61, Graphics.TOP | Graphics.HCENTER);
    }

    graphics.drawImage(titleBoxes[0], 120, 25, Graphics.TOP | Graphics.HCENTER);
    // The label is drawn twice, first in white one pixel lower and then in the orange-red colour
    // on top, which leaves a one-pixel white shadow under the text.
    graphics.setColor(255, 255, 255);
    graphics.drawString("关数: " + level, 120, 33, Graphics.TOP | Graphics.HCENTER);
    graphics.setColor(236, 67, 0);
    graphics.drawString("关数: " + level, 120, 32, Graphics.TOP | Graphics.HCENTER);
    // The box spans x 28 to 214 and y 158 to 207; the caption starts 12 pixels in and 7 pixels
    // down and wraps once its width from x 40 would pass 187 pixels.
    drawTitleBox(graphics, 28, 158, 187, 50);
    graphics.setColor(255, 252, 0);
    drawWrappedText(graphics, "积，你赶快穿过这条隧道吧!", 40, 165, 187);
  }

  /**
   * The outer colour fills the whole box and the inner colour is filled one pixel inset on every
   * side, so only a one-pixel border remains. Each corner is one quarter of cornerImage: frames 0
   * and 1 go at the top left and top right, 7 pixels above y, and frames 2 and 3 at the bottom,
   * ending 7 pixels below the box.
   */
  public void drawTitleBox(Graphics graphics, int x, int y, int width, int height) {
    graphics.setColor(234, 0, 255);
    graphics.fillRect(x, y, width, height);
    graphics.setColor(15, 0, 99);
    graphics.fillRect(x + 1, y + 1, width - 2, height - 2);
    drawTiledImage(graphics, cornerImage, 0, x - 5, y - 7, cornerImage.getWidth() / 4, cornerImage.getHeight());
    // The right-hand corners end 3 pixels past the right edge; with x 28, width 187 and a 12-pixel
    // quarter they start at x 206.
    drawTiledImage(graphics, cornerImage, 1, x + width + 3 - cornerImage.getWidth() / 4, y - 7, cornerImage.getWidth() / 4, cornerImage.getHeight());
    // With y 158, height 50 and a corner image 16 pixels high, the lower corners start at y 199,
    // so they overlap the box's bottom and reach past it.
    drawTiledImage(graphics, cornerImage, 2, x - 4, y + height + 7 - cornerImage.getHeight(), cornerImage.getWidth() / 4, cornerImage.getHeight());
    drawTiledImage(graphics, cornerImage, 3, x + width + 3 - cornerImage.getWidth() / 4, y + height + 7 - cornerImage.getHeight(), cornerImage.getWidth() / 4, cornerImage.getHeight());
  }

  /**
   * Builds the stage-clear screen in layers chosen by step: a growing box, then the first picture,
   * a gold band sliding in, a second picture, the score line and finally the header; each layer
   * stays once its step is reached.
   */
  public void drawStageClear(Graphics graphics, int score, int step) {
    graphics.setColor(0, 0, 0);
    // The black fill starts at y 15 and the cream fill one pixel lower and two pixels shorter,
    // leaving one-pixel black lines above and below; both end just above the bottom bar, which
    // starts at 240 minus its height.
    graphics.fillRect(0, 15, 240, 225 - menuBar.getHeight());
    graphics.setColor(255, 255, 230);
    graphics.fillRect(0, 16, 240, 225 - menuBar.getHeight() - 2);

    int tile;
    for(tile = 0; tile < 240 / (menuBar.getWidth() / 2) + 1; ++tile) {
      drawTiledImage(graphics, menuBar, 0, tile * menuBar.getWidth() / 2, 0, menuBar.getWidth() / 2, menuBar.getHeight());
      drawTiledImage(graphics, menuBar, 1, tile * menuBar.getWidth() / 2, 240 - menuBar.getHeight(), menuBar.getWidth() / 2, menuBar.getHeight());
    }

    // Step 0 whites out the panel and shows a 50 by 11 blue box with a one-pixel black border;
    // step 1 grows it to 77 by 42 around the same area; from step 2 the first picture replaces it
    // on the cream panel.
    if (step == 0) {
      graphics.setColor(255, 255, 255);
      graphics.fillRect(0, 16, 240, 225 - menuBar.getHeight() - 2);
      graphics.setColor(0, 0, 0);
      graphics.fillRect(75, 88, 50, 11);
      graphics.setColor(98, 198, 232);
      graphics.fillRect(76, 89, 48, 9);
    } else if (step == 1) {
      graphics.setColor(255, 255, 255);
      graphics.fillRect(0, 16, 240, 225 - menuBar.getHeight() - 2);
      graphics.setColor(0, 0, 0);
      graphics.fillRect(62, 72, 77, 42);
      graphics.setColor(98, 198, 232);
      graphics.fillRect(63, 73, 75, 40);
    } else if (step >= 2) {
      graphics.drawImage(stageClearPics[0], 140, 57, Graphics.TOP | Graphics.HCENTER);
    }

    // Steps 3, 4 and 5 start a gold band at x 147, 86 and 27 so it grows leftward, and from step 6
    // it spans the full width; the 240-wide fills simply run past the right edge of the screen.
    if (step == 3) {
      // Each band is three fills: a 24-high base, a lighter 20-high centre from y 178, and a
      // darker one-pixel line at y 197 near its bottom.
      graphics.setColor(255, 200, 70);
      graphics.fillRect(147, 176, 240, 24);
      graphics.setColor(255, 221, 70);
      graphics.fillRect(147, 178, 240, 20);
      graphics.setColor(255, 193, 70);
      graphics.fillRect(147, 197, 240, 1);
    } else if (step == 4) {
      graphics.setColor(255, 200, 70);
      graphics.fillRect(86, 176, 240, 24);
      graphics.setColor(255, 221, 70);
      graphics.fillRect(86, 178, 240, 20);
      graphics.setColor(255, 193, 70);
      graphics.fillRect(86, 197, 240, 1);
    } else if (step == 5) {
      graphics.setColor(255, 200, 70);
      graphics.fillRect(27, 176, 240, 24);
      graphics.setColor(255, 221, 70);
      graphics.fillRect(27, 178, 240, 20);
      graphics.setColor(255, 193, 70);
      graphics.fillRect(27, 197, 240, 1);
    } else if (step >= 6) {
      graphics.setColor(255, 200, 70);
      graphics.fillRect(0, 176, 240, 24);
      graphics.setColor(255, 221, 70);
      graphics.fillRect(0, 178, 240, 20);
      graphics.setColor(255, 193, 70);
      graphics.fillRect(0, 197, 240, 1);
    }

    // The second picture is right-anchored at x 16, 69 and then 83 for steps 6, 7 and 8 onward, so
    // it slides in from the left edge and then stays.
    if (step == 6) {
      graphics.drawImage(stageClearPics[1], 16, 169, Graphics.RIGHT | Graphics.BOTTOM);
    } else if (step == 7) {
      graphics.drawImage(stageClearPics[1], 69, 169, Graphics.RIGHT | Graphics.BOTTOM);
    } else if (step >= 8) {
      graphics.drawImage(stageClearPics[1], 83, 169, Graphics.RIGHT | Graphics.BOTTOM);
    }

    // From step 9 the score line appears: the third picture, the label with a white shadow one
    // pixel lower, and the score as exactly five digits, so 1234 shows as 01234.
    if (step >= 9) {
      graphics.drawImage(stageClearPics[2], 81, 170, Graphics.RIGHT | Graphics.BOTTOM);
      graphics.setColor(255, 255, 255);
      graphics.drawString("总分数 :", 60, 183, Graphics.LEFT | Graphics.TOP);
      graphics.setColor(0, 0, 0);
      graphics.drawString("总分数 :", 60, 182, Graphics.LEFT | Graphics.TOP);
      drawScore(graphics, 123, 183, score, 5);
    }

    // From step 10 the header image and its caption are added at the top, again with a one-pixel
    // white shadow under the text.
    if (step >= 10) {
      graphics.drawImage(titleBoxes[1], 120, 5, Graphics.TOP | Graphics.HCENTER);
      graphics.setColor(255, 255, 255);
      graphics.drawString("完成本关", 120, 13, Graphics.TOP | Graphics.HCENTER);
      graphics.setColor(236, 67, 0);
      graphics.drawString("完成本关", 120, 12, Graphics.TOP | Graphics.HCENTER);
    }

  }

  public void drawSuccessScreen(Graphics graphics, int frame) {
    // The panel background and bars are the same as in drawBriefScreen, coordinate for coordinate,
    // so a layout change has to be repeated in each of the three screens that share it.
    graphics.setColor(87, 83, 115);
    graphics.fillRect(0, 0, 240, 240);
    graphics.setColor(0, 0, 0);
    graphics.fillRect(0, 24, 240, 161);
    graphics.setColor(255, 255, 230);
    graphics.fillRect(0, 25, 240, 200);
    graphics.setColor(182, 182, 170);
    graphics.fillRect(0, 38, 17, 54);
    graphics.fillRect(221, 38, 19, 91);
    graphics.fillRect(0, 108, 17, 76);
    graphics.fillRect(112, 142, 128, 42);
    graphics.setColor(255, 229, 192);
    graphics.fillRect(0, 40, 15, 50);
    graphics.setColor(204, 255, 242);
    graphics.fillRect(0, 110, 15, 44);
    graphics.setColor(229, 255, 216);
    graphics.fillRect(0, 154, 15, 30);
    graphics.setColor(204, 255, 203);
    graphics.fillRect(223, 40, 17, 62);
    graphics.setColor(229, 255, 236);
    graphics.fillRect(223, 102, 17, 29);
    graphics.setColor(255, 242, 211);
    graphics.fillRect(114, 144, 126, 40);

    int tile;
    for(tile = 0; tile < 240 / (menuBar.getWidth() / 2) + 1; ++tile) {
      drawTiledImage(graphics, menuBar, 0, tile * menuBar.getWidth() / 2, 0, menuBar.getWidth() / 2, menuBar.getHeight());
      drawTiledImage(graphics, menuBar, 1, tile * menuBar.getWidth() / 2, 240 - menuBar.getHeight(), menuBar.getWidth() / 2, menuBar.getHeight());
    }

    // successPics[0] is centred at y 45; successPics[1] is drawn top-left at (8, 16) on even
    // frames only, so it blinks.
    graphics.drawImage(successPics[0], 120, 45, Graphics.TOP | Graphics.HCENTER);
    if (frame % 2 == 0) {
      graphics.drawImage(successPics[1], 8, 16, Graphics.TOP | Graphics.LEFT);
    }

    // The caption box and text position are the same as on the briefing screen; only the caption
    // string differs.
    drawTitleBox(graphics, 28, 158, 187, 50);
    graphics.setColor(255, 252, 0);
    drawWrappedText(graphics, "你已穿过这条隧道了 !", 40, 165, 187);
  }

  public void drawLoseScreen(Graphics graphics, int frame) {
    graphics.setColor(87, 83, 115);
    graphics.fillRect(0, 0, 240, 240);
    graphics.setColor(0, 0, 0);
    graphics.fillRect(0, 24, 240, 161);
    graphics.setColor(255, 255, 230);
    graphics.fillRect(0, 25, 240, 200);
    graphics.setColor(182, 182, 170);
    graphics.fillRect(0, 38, 17, 54);
    graphics.fillRect(221, 38, 19, 91);
    graphics.fillRect(0, 108, 17, 76);
    graphics.fillRect(112, 142, 128, 42);
    graphics.setColor(255, 229, 192);
    graphics.fillRect(0, 40, 15, 50);
    graphics.setColor(204, 255, 242);
    graphics.fillRect(0, 110, 15, 44);
    graphics.setColor(229, 255, 216);
    graphics.fillRect(0, 154, 15, 30);
    graphics.setColor(204, 255, 203);
    graphics.fillRect(223, 40, 17, 62);
    graphics.setColor(229, 255, 236);
    graphics.fillRect(223, 102, 17, 29);
    graphics.setColor(255, 242, 211);
    graphics.fillRect(114, 144, 126, 40);

    int tile;
    for(tile = 0; tile < 240 / (menuBar.getWidth() / 2) + 1; ++tile) {
      drawTiledImage(graphics, menuBar, 0, tile * menuBar.getWidth() / 2, 0, menuBar.getWidth() / 2, menuBar.getHeight());
      drawTiledImage(graphics, menuBar, 1, tile * menuBar.getWidth() / 2, 240 - menuBar.getHeight(), menuBar.getWidth() / 2, menuBar.getHeight());
    }

    // Same picture placement and blinking rule as drawSuccessScreen, with losePics in place of
    // successPics.
    graphics.drawImage(losePics[0], 120, 45, Graphics.TOP | Graphics.HCENTER);
    if (frame % 2 == 0) {
      graphics.drawImage(losePics[1], 8, 16, Graphics.TOP | Graphics.LEFT);
    }

    // Same caption box and text position as the briefing and success screens.
    drawTitleBox(graphics, 28, 158, 187, 50);
    graphics.setColor(255, 252, 0);
    drawWrappedText(graphics, "啊 ....你错过了 !", 40, 165, 187);
  }

  // Splits the text at spaces and dashes and draws it char by char, wrapping words at maxWidth.
  public void drawWrappedText(Graphics graphics, String text, int x, int y, int maxWidth) {
    // The font set here is the same one every charWidth call below measures, so the drawn widths
    // match the measured widths.
    graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    // One slot per character, each preset to an empty string so the first append to a word starts
    // from that empty string instead of turning null into text.
    String[] words = new String[text.length()];
    int wordIndex = 0;
    int lineNo = 0;

    for (int ci = 0; ci < text.length(); ++ci) {
      words[ci] = "";
    }

    for (int ci = 0; ci < text.length(); ++ci) {
      // A space closes the current word and is not stored; two spaces in a row leave an empty
      // word, which draws nothing but still adds the 3-pixel gap.
      if (text.charAt(ci) == ' ') {
        ++wordIndex;
      } else if (text.charAt(ci) == '-') {
        ++wordIndex;
        words[wordIndex] = words[wordIndex] + "-";
      } else {
        words[wordIndex] = words[wordIndex] + text.charAt(ci);
      }
    }

    int cursorX = 0;
    int lineHeight = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight();

    int w;
    // wordIndex holds the index of the last word, so the loop runs wordIndex + 1 times; text
    // without spaces or dashes is a single word.
    for (w = 0; w < wordIndex + 1; ++w) {
      int wordWidth = 0;

      // The word's width is the sum of its character widths, the same amounts the drawing loop
      // advances by, so the overflow test matches what is drawn.
      for (int ch = 0; ch < words[w].length(); ++ch) {
        wordWidth += Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL).charWidth(words[w].charAt(ch));
      }

      if (cursorX + wordWidth > maxWidth) {
        cursorX = 0;
        ++lineNo;
      }

      for (int ch = 0; ch < words[w].length(); ++ch) {
        // Characters are drawn one at a time at the running x, so the layout follows the summed
        // per-character widths rather than the font's string width.
        graphics.drawString("" + words[w].charAt(ch), x + cursorX, y + lineNo * lineHeight, Graphics.TOP | Graphics.LEFT);
        cursorX += Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL).charWidth(words[w].charAt(ch));
      }

      // Every word, including one split off at a dash, is followed by a 3-pixel gap, which counts
      // toward the next word's overflow test.
      cursorX += 3;
    }

  }

  public void drawLoadingScreen(Graphics graphics) {
    // The text's top is placed half a font height above y 120 so the single line is centred
    // vertically; the horizontal centre comes from the HCENTER anchor at x 120.
    int height = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight();
    graphics.setColor(255, 255, 255);
    graphics.fillRect(0, 0, 240, 240);
    graphics.setColor(0, 0, 0);
    graphics.drawString("请稍候...", 120, 120 - height / 2, Graphics.TOP | Graphics.HCENTER);
  }

  /**
   * Paints a cream panel under the bars and builds the game-over picture in layers by frame: a
   * slanted stack of copies, then two pink bands, then two pictures sliding along the bands, with
   * the third stage-clear picture on every frame.
   */
  public void drawGameOverScreen(Graphics graphics, int frame) {
    // Base x for the stacked copies is 60 + 20 = 80, and each copy's x is taken from this base.
    int offsetX = 20;
    graphics.setColor(0, 0, 0);
    // Only y 24 to 224 is painted here; the rows above and below are covered only by the bars
    // drawn next.
    graphics.fillRect(0, 24, 240, 161);
    graphics.setColor(255, 255, 230);
    graphics.fillRect(0, 25, 240, 200);

    int index;
    for (index = 0; index < 240 / (menuBar.getWidth() / 2) + 1; ++index) {
      drawTiledImage(graphics, menuBar, 0, index * menuBar.getWidth() / 2, 0, menuBar.getWidth() / 2, menuBar.getHeight());
      drawTiledImage(graphics, menuBar, 1, index * menuBar.getWidth() / 2, 240 - menuBar.getHeight(), menuBar.getWidth() / 2, menuBar.getHeight());
    }

    // Frame 0 draws two copies, the second one image height lower and 6 pixels further left, at x
    // 82 and 76; frame 1 adds two more, each 4 pixels left of the one above.
    if (frame == 0) {
      graphics.drawImage(gameOverPics[0], 60 + offsetX + 2, 25, Graphics.TOP | Graphics.LEFT);
      graphics.drawImage(gameOverPics[0], 60 + offsetX - 4, 25 + gameOverPics[0].getHeight(), Graphics.TOP | Graphics.LEFT);
    } else if (frame == 1) {
      graphics.drawImage(gameOverPics[0], 60 + offsetX + 2, 25, Graphics.TOP | Graphics.LEFT);
      graphics.drawImage(gameOverPics[0], 60 + offsetX - 4, 25 + gameOverPics[0].getHeight(), Graphics.TOP | Graphics.LEFT);
      graphics.drawImage(gameOverPics[0], 60 + offsetX - 8, 25 + gameOverPics[0].getHeight() * 2, Graphics.TOP | Graphics.LEFT);
      graphics.drawImage(gameOverPics[0], 60 + offsetX - 12, 25 + gameOverPics[0].getHeight() * 3, Graphics.TOP | Graphics.LEFT);
    } else if (frame >= 2) {
      graphics.drawImage(gameOverPics[0], 60 + offsetX + 2, 25, Graphics.TOP | Graphics.LEFT);
      graphics.drawImage(gameOverPics[0], 60 + offsetX - 4, 25 + gameOverPics[0].getHeight(), Graphics.TOP | Graphics.LEFT);
      graphics.drawImage(gameOverPics[0], 60 + offsetX - 8, 25 + gameOverPics[0].getHeight() * 2, Graphics.TOP | Graphics.LEFT);
      graphics.drawImage(gameOverPics[0], 60 + offsetX - 12, 25 + gameOverPics[0].getHeight() * 3, Graphics.TOP | Graphics.LEFT);
      graphics.drawImage(gameOverPics[0], 60 + offsetX - 16, 25 + gameOverPics[0].getHeight() * 4, Graphics.TOP | Graphics.LEFT);
      graphics.drawImage(gameOverPics[0], 60 + offsetX - 20, 25 + gameOverPics[0].getHeight() * 5, Graphics.TOP | Graphics.LEFT);
      graphics.drawImage(gameOverPics[0], 60 + offsetX - 24, 183, Graphics.BOTTOM | Graphics.LEFT);
    }

    // Frames 3 and 4 widen the upper band from x 0 and the lower band toward x 240; since frame 4
    // is matched first, the last branch applies from frame 5, where both bands span the full width
    // and the upper one is only 24 pixels high.
    if (frame == 3) {
      graphics.setColor(253, 123, 182);
      graphics.fillRect(0, 76, 39, 52);
      graphics.setColor(244, 65, 145);
      graphics.fillRect(128, 103, 112, 24);
    } else if (frame == 4) {
      graphics.setColor(253, 123, 182);
      graphics.fillRect(0, 76, 118, 52);
      graphics.setColor(244, 65, 145);
      graphics.fillRect(60, 103, 180, 24);
    } else if (frame >= 4) {
      graphics.setColor(253, 123, 182);
      graphics.fillRect(0, 76, 240, 24);
      graphics.setColor(244, 65, 145);
      graphics.fillRect(0, 103, 240, 24);
    }

    // Frames 5, 6 and 7 onward slide the second picture right, its right edge at x 36, 119 and
    // 160, and the third picture left, its left edge at x 115, 95 and 66, each over a lighter fill
    // that follows it.
    if (frame == 5) {
      graphics.setColor(255, 202, 226);
      graphics.fillRect(0, 76, 30, 24);
      graphics.drawImage(gameOverPics[1], 36, 76, Graphics.RIGHT | Graphics.TOP);
      graphics.setColor(255, 156, 200);
      graphics.fillRect(120, 103, 120, 24);
      graphics.drawImage(gameOverPics[2], 115, 103, Graphics.TOP | Graphics.LEFT);
    } else if (frame == 6) {
      graphics.setColor(255, 202, 226);
      graphics.fillRect(0, 76, 110, 24);
      graphics.drawImage(gameOverPics[1], 119, 76, Graphics.RIGHT | Graphics.TOP);
      graphics.setColor(255, 156, 200);
      graphics.fillRect(90, 103, 120, 24);
      graphics.drawImage(gameOverPics[2], 95, 103, Graphics.TOP | Graphics.LEFT);
    } else if (frame >= 7) {
      graphics.setColor(255, 202, 226);
      graphics.fillRect(0, 76, 150, 24);
      graphics.drawImage(gameOverPics[1], 160, 76, Graphics.RIGHT | Graphics.TOP);
      graphics.setColor(255, 156, 200);
      graphics.fillRect(70, 103, 170, 24);
      graphics.drawImage(gameOverPics[2], 66, 103, Graphics.TOP | Graphics.LEFT);
    }

    // Anchored by its bottom-right corner at (74, 200) on every frame, whichever layers were drawn
    // above.
    graphics.drawImage(stageClearPics[2], 74, 200, Graphics.RIGHT | Graphics.BOTTOM);
  }

  /**
   * Clears the screen, fills the play area, draws one of four nested frame rectangles chosen by
   * frame % 4, each moved by its own pair of cursor offsets, then adds the bars, life icon and
   * lives counter through drawHud.
   */
  public void drawStageBackground(Graphics graphics, Cursor cursor, int lives, int delay, int maxDelay, int frame) {
    int offsetY = 0;
    int extra = 52;
    // The overlapping fills leave a one-pixel dark line at y 24 above the black play area, which
    // runs down to y 224.
    graphics.setColor(87, 83, 115);
    graphics.fillRect(0, 0, 240, 240);
    graphics.setColor(32, 27, 69);
    graphics.fillRect(0, 24, 240, 162);
    graphics.setColor(0, 0, 0);
    graphics.fillRect(0, 25, 240, 200);
    // Four-pixel strips in the outer colour cover the left and right edges of the play area from y
    // 24 to 183.
    graphics.setColor(87, 83, 115);
    graphics.fillRect(0, 24, 4, 160);
    graphics.fillRect(236, 24, 4, 160);
    int col;
    // frame % 4 picks the rectangle: 0 gives the smallest, 80 by 53 at (50, 79), then 1, 2 and 3
    // give 110 by 78, 142 by 112 and 238 by 143, so a rising counter grows the frame outward and
    // then jumps back in. A negative frame gives a negative remainder and draws none.
    if (frame % 4 == 3) {
      graphics.setColor(142, 142, 142);
      // Each branch uses the offset pair with the same index as its size, 0 for the largest
      // through 3 for the smallest, for every part it draws.
      graphics.drawRect(1 - cursor.xOffsets[0], 35 - offsetY - cursor.yOffsets[0], 238, 143);
      graphics.setColor(178, 177, 241);
      graphics.fillRect(1 - cursor.xOffsets[0], 35 - offsetY - cursor.yOffsets[0], 1, 143);
      graphics.fillRect(238 - cursor.xOffsets[0], 35 - offsetY - cursor.yOffsets[0], 1, 143);

      // Ten copies of topImage are laid left to right from the rectangle's left edge, and one more
      // is right-anchored at x 238 so the top edge ends flush whatever the image width.
      for(col = 0; col < 10; ++col) {
        graphics.drawImage(topImage, 1 - cursor.xOffsets[0] + col * topImage.getWidth(), 35 - offsetY - cursor.yOffsets[0], Graphics.TOP | Graphics.LEFT);
      }

      graphics.drawImage(topImage, 238 - cursor.xOffsets[0], 35 - offsetY - cursor.yOffsets[0], Graphics.TOP | Graphics.RIGHT);
      graphics.setColor(255, 255, 255);
      // Each pair of fills, 8 by 4 with a 12 by 2 strip one pixel lower and two pixels wider on
      // each side, makes one small rounded shape; two are drawn per rectangle, grey rather than
      // white on the two smaller ones.
      graphics.fillRect(49 - cursor.xOffsets[0], 40 - offsetY - cursor.yOffsets[0], 8, 4);
      graphics.fillRect(47 - cursor.xOffsets[0], 41 - offsetY - cursor.yOffsets[0], 12, 2);
      graphics.fillRect(129 - cursor.xOffsets[0], 40 - offsetY - cursor.yOffsets[0], 8, 4);
      graphics.fillRect(127 - cursor.xOffsets[0], 41 - offsetY - cursor.yOffsets[0], 12, 2);
    } else if (frame % 4 == 2) {
      graphics.setColor(38, 38, 38);
      graphics.drawRect(18 - cursor.xOffsets[1], 48 - offsetY - cursor.yOffsets[1], 142, 112);
      graphics.setColor(107, 105, 229);
      graphics.fillRect(18 - cursor.xOffsets[1], 48 - offsetY - cursor.yOffsets[1], 1, 112);
      graphics.fillRect(160 - cursor.xOffsets[1], 48 - offsetY - cursor.yOffsets[1], 1, 112);

      for(col = 0; col < 8; ++col) {
        graphics.drawImage(topImage, 18 - cursor.xOffsets[1] + col * topImage.getWidth(), 48 - offsetY - cursor.yOffsets[1], Graphics.TOP | Graphics.LEFT);
      }

      graphics.drawImage(topImage, 160 - cursor.xOffsets[1], 48 - offsetY - cursor.yOffsets[1], Graphics.TOP | Graphics.RIGHT);
      graphics.setColor(255, 255, 255);
      graphics.fillRect(56 - cursor.xOffsets[1], 53 - offsetY - cursor.yOffsets[1], 8, 4);
      graphics.fillRect(54 - cursor.xOffsets[1], 54 - offsetY - cursor.yOffsets[1], 12, 2);
      graphics.fillRect(116 - cursor.xOffsets[1], 53 - offsetY - cursor.yOffsets[1], 8, 4);
      graphics.fillRect(114 - cursor.xOffsets[1], 54 - offsetY - cursor.yOffsets[1], 12, 2);
    } else if (frame % 4 == 1) {
      graphics.setColor(0, 0, 0);
      graphics.drawRect(35 - cursor.xOffsets[2], 65 - offsetY - cursor.yOffsets[2], 110, 78);
      graphics.setColor(54, 53, 150);
      graphics.fillRect(35 - cursor.xOffsets[2], 65 - offsetY - cursor.yOffsets[2], 1, 78);
      graphics.fillRect(145 - cursor.xOffsets[2], 65 - offsetY - cursor.yOffsets[2], 1, 78);

      for(col = 0; col < 6; ++col) {
        graphics.drawImage(topImage, 34 - cursor.xOffsets[2] + col * topImage.getWidth(), 65 - offsetY - cursor.yOffsets[2], Graphics.TOP | Graphics.LEFT);
      }

      graphics.drawImage(topImage, 144 - cursor.xOffsets[2], 65 - offsetY - cursor.yOffsets[2], Graphics.TOP | Graphics.RIGHT);
      graphics.setColor(183, 183, 183);
      graphics.fillRect(66 - cursor.xOffsets[2], 70 - offsetY - cursor.yOffsets[2], 5, 4);
      graphics.fillRect(64 - cursor.xOffsets[2], 71 - offsetY - cursor.yOffsets[2], 9, 2);
      graphics.fillRect(106 - cursor.xOffsets[2], 70 - offsetY - cursor.yOffsets[2], 5, 4);
      graphics.fillRect(104 - cursor.xOffsets[2], 71 - offsetY - cursor.yOffsets[2], 9, 2);
    } else if (frame % 4 == 0) {
      graphics.setColor(0, 0, 0);
      graphics.drawRect(50 - cursor.xOffsets[3], 79 - offsetY - cursor.yOffsets[3], 80, 53);
      graphics.setColor(39, 39, 108);
      graphics.fillRect(50 - cursor.xOffsets[3], 79 - offsetY - cursor.yOffsets[3], 1, 53);
      graphics.fillRect(130 - cursor.xOffsets[3], 79 - offsetY - cursor.yOffsets[3], 1, 53);

      for(col = 0; col < 5; ++col) {
        graphics.drawImage(topImage, 49 - cursor.xOffsets[3] + col * topImage.getWidth(), 79 - offsetY - cursor.yOffsets[3], Graphics.TOP | Graphics.LEFT);
      }

      graphics.drawImage(topImage, 130 - cursor.xOffsets[3], 79 - offsetY - cursor.yOffsets[3], Graphics.TOP | Graphics.RIGHT);
      graphics.setColor(141, 141, 141);
      graphics.fillRect(69 - cursor.xOffsets[3], 84 - offsetY - cursor.yOffsets[3], 5, 4);
      graphics.fillRect(67 - cursor.xOffsets[3], 85 - offsetY - cursor.yOffsets[3], 9, 2);
      graphics.fillRect(102 - cursor.xOffsets[3], 84 - offsetY - cursor.yOffsets[3], 5, 4);
      graphics.fillRect(100 - cursor.xOffsets[3], 85 - offsetY - cursor.yOffsets[3], 9, 2);
    }

    graphics.setColor(0, 0, 0);
    // This 42 by 30 black block is drawn on every frame whichever rectangle was chosen, and it
    // always moves with offset pair 3.
    graphics.fillRect(69 - cursor.xOffsets[3], 97 - cursor.yOffsets[3], 42, 30);
    // delay and maxDelay are passed straight through, and lives ends up as the two-digit counter
    // in the bottom-left corner.
    drawHud(graphics, delay, maxDelay, extra, lives);
  }

  // Shows a short flash of the word image while a pickup notice is active.
  public void drawBlinkingText(Graphics graphics) {
    // lifeGained is tested first, so when both flags are set the timer notice waits until the life
    // notice has finished.
    if (Board.lifeGained) {
      // Starting from 0 the counter lets the image show on four calls, and the fifth call clears
      // the flag without drawing; the counter is not reset here, so it must be below 4 again
      // whenever a flag is raised or the notice ends without showing.
      if (Board.noticeFrames < 4) {
        // The 55 by 14 clip at x 104, with the image drawn at x 4, shows image columns 100 to 154
        // for the life notice.
        graphics.setClip(104, 113, 55, 14);
        graphics.drawImage(wordImage, 4, 113, Graphics.TOP | Graphics.LEFT);
        graphics.setClip(0, 0, 240, 240);
        ++Board.noticeFrames;
      } else {
        Board.lifeGained = false;
      }
    } else if (Board.timerTriggered) {
      if (Board.noticeFrames < 4) {
        // For the timer notice the image is drawn at the clip's own x 78, so its columns 0 to 84
        // show.
        graphics.setClip(78, 113, 85, 14);
        graphics.drawImage(wordImage, 78, 113, Graphics.TOP | Graphics.LEFT);
        graphics.setClip(0, 0, 240, 240);
        ++Board.noticeFrames;
      } else {
        Board.timerTriggered = false;
      }
    }

  }

  public void drawHud(Graphics graphics, int delay, int maxDelay, int extra, int lives) {
    drawGridBackground(graphics);
    // The life icon is anchored by its bottom-left corner at the screen's bottom-left corner, over
    // the bottom bar just drawn.
    graphics.drawImage(lifeImage, 0, 240, Graphics.BOTTOM | Graphics.LEFT);
    graphics.setColor(0, 0, 0);
    // The black box is one pixel larger than two digit cells on every side; with a 100-pixel digit
    // strip it is 22 pixels wide, starting at x 15 with the digits at x 16.
    graphics.fillRect(15, 240 - nosImage.getHeight() - 1, nosImage.getWidth() / 10 * 2 + 2, nosImage.getHeight() + 2);
    // lives is drawn as exactly two digits, so 7 shows as 07 and values above 99 keep only their
    // last two digits.
    drawScore(graphics, 16, 240 - nosImage.getHeight(), lives, 2);
  }

  public void drawGridBackground(Graphics graphics) {
    // Uses the same tiling count as the full-screen methods, with frame 0 along the top and frame
    // 1 along the bottom and no other layer.
    for(int tile = 0; tile < 240 / (menuBar.getWidth() / 2) + 1; ++tile) {
      drawTiledImage(graphics, menuBar, 0, tile * menuBar.getWidth() / 2, 0, menuBar.getWidth() / 2, menuBar.getHeight());
      drawTiledImage(graphics, menuBar, 1, tile * menuBar.getWidth() / 2, 240 - menuBar.getHeight(), menuBar.getWidth() / 2, menuBar.getHeight());
    }

  }

  /**
   * Each frame is a ninth of the strip width; state 2 uses frames 0 to 2, state 3 frames 6 to 8
   * and any other state frames 3 to 5, with frame % 3 cycling inside the group, so state 3 at
   * frame 7 shows strip frame 7.
   */
  public void drawCharacter(Graphics graphics, int x, int y, int state, int frame) {
    switch(state) {
      case 2:
        drawTiledImage(graphics, characterImage, 0 + frame % 3, x, y, characterImage.getWidth() / 9, characterImage.getHeight());
        break;
      case 3:
        drawTiledImage(graphics, characterImage, 6 + frame % 3, x, y, characterImage.getWidth() / 9, characterImage.getHeight());
        break;
      default:
        drawTiledImage(graphics, characterImage, 3 + frame % 3, x, y, characterImage.getWidth() / 9, characterImage.getHeight());
        break;
    }

  }

  /**
   * Paints the 3 by 3 cells for board.step 0 to 5 in the level's colour scheme: cells whose open
   * flag is false get a bevelled fill, open cells an outline and possibly an item icon. Step 5
   * draws only the cells up to the cursor, leaving the rest to drawGridOverlay.
   */
  public void drawGrid(Graphics graphics, Board board, Cursor cursor, int columns, int rows, int mode) {
    // Levels 1, 2 and 3 give schemes 0, 1 and 2 and level 4 wraps to 0; a level of 0 or below
    // gives 0 or a negative scheme, and a negative one makes the colour-table lookups at steps 4
    // and 5 throw, so levels start at 1.
    int colorScheme = (GameCanvas.level - 1) % 3;

    int offsetX;
    // Each inner array holds one colour part per cell, indexed col + row * 3; equal entries sit at
    // equal col + row, so a cell's shade depends only on its distance from the top-left corner and
    // darkens toward the bottom-right cell.
    int[][] reds = new int[][]{{188, 168, 121, 168, 121, 0, 121, 0, 0}, {224, 202, 188, 202, 188, 176, 188, 176, 150}, {175, 157, 113, 157, 113, 0, 113, 0, 0}};
    int[][] greens = new int[][]{{237, 213, 196, 213, 196, 176, 196, 176, 150}, {175, 157, 113, 157, 113, 0, 113, 0, 0}, {237, 213, 196, 213, 196, 124, 196, 124, 104}};
    int[][] blues = new int[][]{{175, 157, 113, 157, 113, 52, 113, 52, 45}, {237, 213, 196, 213, 196, 124, 196, 124, 104}, {224, 202, 188, 202, 188, 176, 188, 176, 150}};
    // The centre point (120, 124) is used only by the step-0 square.
    offsetX = 120;
    int baseY = 124;
    // offsetY becomes 4 - step, with step 5 clamped from -1 to 0, so steps 0 to 5 read offset
    // index 4, 3, 2, 1, 0 and 0; step 0 therefore needs at least five offset entries.
    int offsetY = 5 - board.step - 1;
    if (offsetY == -1) {
      offsetY = 0;
    }

    int col;
    switch(board.step) {
      case 0:
        if (colorScheme == 0) {
          graphics.setColor(0, 62, 37);
        } else if (colorScheme == 1) {
          graphics.setColor(62, 0, 47);
        } else {
          graphics.setColor(0, 38, 51);
        }

        // Step 0 draws only a 6 by 6 square centred on (120, 124), moved by the offset pair.
        graphics.fillRect(offsetX - 3 - cursor.xOffsets[offsetY], baseY - 3 - cursor.yOffsets[offsetY], 6, 6);
        break;
      // Steps 1 to 3 use one fixed colour per scheme that gets brighter with the step, for example
      // green 84, 117 and 176 in scheme 0.
      case 1:
        for(int row = 0; row < 3; ++row) {
          for(col = 0; col < 3; ++col) {
            // A closed cell is filled, then given a light line along its top, a mid-tone line down
            // its left and black lines along its bottom and right, each inset one pixel, so it
            // looks raised.
            if (!board.open[col][row]) {
              if (colorScheme == 0) {
                graphics.setColor(0, 84, 20);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY], board.cellY[col][row] - cursor.yOffsets[offsetY], board.cellW[col][row], board.cellH[col][row]);
                graphics.setColor(147, 183, 155);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, board.cellW[col][row] - 2, 1);
                graphics.setColor(61, 125, 76);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                graphics.setColor(0, 0, 0);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] + board.cellH[col][row] - cursor.yOffsets[offsetY] - 1, board.cellW[col][row] - 2, 1);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + board.cellW[col][row] - 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
              } else if (colorScheme == 1) {
                graphics.setColor(84, 0, 64);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY], board.cellY[col][row] - cursor.yOffsets[offsetY], board.cellW[col][row], board.cellH[col][row]);
                graphics.setColor(183, 147, 175);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, board.cellW[col][row] - 2, 1);
                graphics.setColor(125, 61, 110);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                graphics.setColor(0, 0, 0);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] + board.cellH[col][row] - cursor.yOffsets[offsetY] - 1, board.cellW[col][row] - 2, 1);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + board.cellW[col][row] - 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
              } else {
                graphics.setColor(0, 84, 84);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY], board.cellY[col][row] - cursor.yOffsets[offsetY], board.cellW[col][row], board.cellH[col][row]);
                graphics.setColor(147, 175, 183);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, board.cellW[col][row] - 2, 1);
                graphics.setColor(61, 110, 125);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                graphics.setColor(0, 0, 0);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] + board.cellH[col][row] - cursor.yOffsets[offsetY] - 1, board.cellW[col][row] - 2, 1);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + board.cellW[col][row] - 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
              }
            } else {
              if (colorScheme == 0) {
                graphics.setColor(0, 84, 20);
              } else if (colorScheme == 1) {
                graphics.setColor(84, 0, 64);
              } else {
                graphics.setColor(0, 84, 84);
              }

              // An open cell gets only an outline; drawRect covers width + 1 by height + 1 pixels,
              // so the outline reaches one pixel past the filled size of a closed cell.
              graphics.drawRect(board.cellX[col][row] - cursor.xOffsets[offsetY], board.cellY[col][row] - cursor.yOffsets[offsetY], board.cellW[col][row], board.cellH[col][row]);
              // The life item is tested first, so it wins when both items name the same cell; only
              // open cells ever show an item.
              if (board.lifeArmed && board.lifeCell[0] == col && board.lifeCell[1] == row) {
                // The clip is one fifth of the item width, centred on the cell; with a 50-wide
                // item in a cell at x 100 of width 40 and zero offset it spans x 115 to 124. At
                // step 1 the image is drawn at the clip's left edge, so its first frame shows.
                graphics.setClip(board.cellX[col][row] - cursor.xOffsets[offsetY] + board.cellW[col][row] / 2 - itemImages[0].getWidth() / 10, board.cellY[col][row] - cursor.yOffsets[offsetY] + board.cellH[col][row] / 2 - itemImages[0].getHeight() / 2, itemImages[0].getWidth() / 5, itemImages[0].getHeight());
                graphics.drawImage(itemImages[0], board.cellX[col][row] - cursor.xOffsets[offsetY] + board.cellW[col][row] / 2 - itemImages[0].getWidth() / 10, board.cellY[col][row] - cursor.yOffsets[offsetY] + board.cellH[col][row] / 2 - itemImages[0].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                graphics.setClip(0, 0, 240, 240);
              } else if (board.timerArmed && board.timerCell[0] == col && board.timerCell[1] == row) {
                graphics.setClip(board.cellX[col][row] - cursor.xOffsets[offsetY] + board.cellW[col][row] / 2 - itemImages[1].getWidth() / 10, board.cellY[col][row] - cursor.yOffsets[offsetY] + board.cellH[col][row] / 2 - itemImages[1].getHeight() / 2, itemImages[1].getWidth() / 5, itemImages[1].getHeight());
                graphics.drawImage(itemImages[1], board.cellX[col][row] - cursor.xOffsets[offsetY] + board.cellW[col][row] / 2 - itemImages[1].getWidth() / 10, board.cellY[col][row] - cursor.yOffsets[offsetY] + board.cellH[col][row] / 2 - itemImages[1].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                graphics.setClip(0, 0, 240, 240);
              }
            }
          }
        }
        break;
      // Step 2 repeats step 1 with brighter colours and the second item frame.
      case 2:
        for(int row = 0; row < 3; ++row) {
          for(col = 0; col < 3; ++col) {
            if (!board.open[col][row]) {
              if (colorScheme == 0) {
                graphics.setColor(0, 117, 32);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY], board.cellY[col][row] - cursor.yOffsets[offsetY], board.cellW[col][row], board.cellH[col][row]);
                graphics.setColor(147, 197, 161);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, board.cellW[col][row] - 2, 1);
                graphics.setColor(61, 150, 81);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                graphics.setColor(0, 0, 0);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] + board.cellH[col][row] - cursor.yOffsets[offsetY] - 1, board.cellW[col][row] - 2, 1);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + board.cellW[col][row] - 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
              } else if (colorScheme == 1) {
                graphics.setColor(117, 0, 85);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY], board.cellY[col][row] - cursor.yOffsets[offsetY], board.cellW[col][row], board.cellH[col][row]);
                graphics.setColor(197, 147, 183);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, board.cellW[col][row] - 2, 1);
                graphics.setColor(150, 61, 126);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                graphics.setColor(0, 0, 0);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] + board.cellH[col][row] - cursor.yOffsets[offsetY] - 1, board.cellW[col][row] - 2, 1);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + board.cellW[col][row] - 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
              } else {
                graphics.setColor(0, 85, 117);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY], board.cellY[col][row] - cursor.yOffsets[offsetY], board.cellW[col][row], board.cellH[col][row]);
                graphics.setColor(147, 183, 197);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, board.cellW[col][row] - 2, 1);
                graphics.setColor(61, 155, 195);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                graphics.setColor(0, 0, 0);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] + board.cellH[col][row] - cursor.yOffsets[offsetY] - 1, board.cellW[col][row] - 2, 1);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + board.cellW[col][row] - 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
              }
            } else {
              if (colorScheme == 0) {
                graphics.setColor(0, 117, 32);
              } else if (colorScheme == 1) {
                graphics.setColor(117, 0, 85);
              } else {
                graphics.setColor(0, 85, 117);
              }

              graphics.drawRect(board.cellX[col][row] - cursor.xOffsets[offsetY], board.cellY[col][row] - cursor.yOffsets[offsetY], board.cellW[col][row], board.cellH[col][row]);
              if (board.lifeArmed && board.lifeCell[0] == col && board.lifeCell[1] == row) {
                graphics.setClip(board.cellX[col][row] - cursor.xOffsets[offsetY] + board.cellW[col][row] / 2 - itemImages[0].getWidth() / 10, board.cellY[col][row] - cursor.yOffsets[offsetY] + board.cellH[col][row] / 2 - itemImages[0].getHeight() / 2, itemImages[0].getWidth() / 5, itemImages[0].getHeight());
                // At step 2 the image is shifted left by one fifth of its width, showing its
                // second frame; steps 3, 4 and 5 shift by two, three and four fifths, so the shown
                // frame tracks the step.
                graphics.drawImage(itemImages[0], -itemImages[0].getWidth() / 5 + board.cellX[col][row] - cursor.xOffsets[offsetY] + board.cellW[col][row] / 2 - itemImages[0].getWidth() / 10, board.cellY[col][row] - cursor.yOffsets[offsetY] + board.cellH[col][row] / 2 - itemImages[0].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                graphics.setClip(0, 0, 240, 240);
              } else if (board.timerArmed && board.timerCell[0] == col && board.timerCell[1] == row) {
                graphics.setClip(board.cellX[col][row] - cursor.xOffsets[offsetY] + board.cellW[col][row] / 2 - itemImages[1].getWidth() / 10, board.cellY[col][row] - cursor.yOffsets[offsetY] + board.cellH[col][row] / 2 - itemImages[1].getHeight() / 2, itemImages[1].getWidth() / 5, itemImages[1].getHeight());
                graphics.drawImage(itemImages[1], -itemImages[1].getWidth() / 5 + board.cellX[col][row] - cursor.xOffsets[offsetY] + board.cellW[col][row] / 2 - itemImages[1].getWidth() / 10, board.cellY[col][row] - cursor.yOffsets[offsetY] + board.cellH[col][row] / 2 - itemImages[1].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                graphics.setClip(0, 0, 240, 240);
              }
            }
          }
        }
        break;
      // Step 3 repeats the same layout with the brightest fixed colours and the third item frame.
      case 3:
        for(int row = 0; row < 3; ++row) {
          for(col = 0; col < 3; ++col) {
            if (!board.open[col][row]) {
              if (colorScheme == 0) {
                graphics.setColor(0, 176, 52);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY], board.cellY[col][row] - cursor.yOffsets[offsetY], board.cellW[col][row], board.cellH[col][row]);
                graphics.setColor(147, 222, 169);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, board.cellW[col][row] - 2, 1);
                graphics.setColor(61, 195, 101);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                graphics.setColor(0, 0, 0);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] + board.cellH[col][row] - cursor.yOffsets[offsetY] - 1, board.cellW[col][row] - 2, 1);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + board.cellW[col][row] - 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
              } else if (colorScheme == 1) {
                graphics.setColor(176, 0, 124);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY], board.cellY[col][row] - cursor.yOffsets[offsetY], board.cellW[col][row], board.cellH[col][row]);
                graphics.setColor(222, 147, 200);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, board.cellW[col][row] - 2, 1);
                graphics.setColor(195, 61, 155);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                graphics.setColor(0, 0, 0);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] + board.cellH[col][row] - cursor.yOffsets[offsetY] - 1, board.cellW[col][row] - 2, 1);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + board.cellW[col][row] - 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
              } else {
                graphics.setColor(0, 124, 176);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY], board.cellY[col][row] - cursor.yOffsets[offsetY], board.cellW[col][row], board.cellH[col][row]);
                graphics.setColor(147, 200, 222);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, board.cellW[col][row] - 2, 1);
                graphics.setColor(61, 155, 195);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                graphics.setColor(0, 0, 0);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] + board.cellH[col][row] - cursor.yOffsets[offsetY] - 1, board.cellW[col][row] - 2, 1);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + board.cellW[col][row] - 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
              }
            } else {
              if (colorScheme == 0) {
                graphics.setColor(0, 176, 52);
              } else if (colorScheme == 1) {
                graphics.setColor(176, 0, 124);
              } else {
                graphics.setColor(0, 124, 176);
              }

              graphics.drawRect(board.cellX[col][row] - cursor.xOffsets[offsetY], board.cellY[col][row] - cursor.yOffsets[offsetY], board.cellW[col][row], board.cellH[col][row]);
              if (board.lifeArmed && board.lifeCell[0] == col && board.lifeCell[1] == row) {
                graphics.setClip(board.cellX[col][row] - cursor.xOffsets[offsetY] + board.cellW[col][row] / 2 - itemImages[0].getWidth() / 10, board.cellY[col][row] - cursor.yOffsets[offsetY] + board.cellH[col][row] / 2 - itemImages[0].getHeight() / 2, itemImages[0].getWidth() / 5, itemImages[0].getHeight());
                graphics.drawImage(itemImages[0], -itemImages[0].getWidth() / 5 * 2 + board.cellX[col][row] - cursor.xOffsets[offsetY] + board.cellW[col][row] / 2 - itemImages[0].getWidth() / 10, board.cellY[col][row] - cursor.yOffsets[offsetY] + board.cellH[col][row] / 2 - itemImages[0].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                graphics.setClip(0, 0, 240, 240);
              } else if (board.timerArmed && board.timerCell[0] == col && board.timerCell[1] == row) {
                graphics.setClip(board.cellX[col][row] - cursor.xOffsets[offsetY] + board.cellW[col][row] / 2 - itemImages[1].getWidth() / 10, board.cellY[col][row] - cursor.yOffsets[offsetY] + board.cellH[col][row] / 2 - itemImages[1].getHeight() / 2, itemImages[1].getWidth() / 5, itemImages[1].getHeight());
                graphics.drawImage(itemImages[1], -itemImages[1].getWidth() / 5 * 2 + board.cellX[col][row] - cursor.xOffsets[offsetY] + board.cellW[col][row] / 2 - itemImages[1].getWidth() / 10, board.cellY[col][row] - cursor.yOffsets[offsetY] + board.cellH[col][row] / 2 - itemImages[1].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                graphics.setClip(0, 0, 240, 240);
              }
            }
          }
        }
        break;
      // Step 4 fills closed cells from the shaded colour table instead of one fixed colour, while
      // the bevel colours stay fixed per scheme.
      case 4:
        for(int row = 0; row < 3; ++row) {
          for(col = 0; col < 3; ++col) {
            if (!board.open[col][row]) {
              if (colorScheme == 0) {
                graphics.setColor(reds[colorScheme][col + row * 3], greens[colorScheme][col + row * 3], blues[colorScheme][col + row * 3]);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY], board.cellY[col][row] - cursor.yOffsets[offsetY], board.cellW[col][row], board.cellH[col][row]);
                graphics.setColor(227, 247, 221);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, board.cellW[col][row] - 2, 1);
                graphics.setColor(189, 223, 180);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                graphics.setColor(0, 0, 0);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] + board.cellH[col][row] - cursor.yOffsets[offsetY] - 1, board.cellW[col][row] - 2, 1);
                graphics.fillRect(board.cellX[col][row] + board.cellW[col][row] - cursor.xOffsets[offsetY] - 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
              } else if (colorScheme == 1) {
                graphics.setColor(reds[colorScheme][col + row * 3], greens[colorScheme][col + row * 3], blues[colorScheme][col + row * 3]);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY], board.cellY[col][row] - cursor.yOffsets[offsetY], board.cellW[col][row], board.cellH[col][row]);
                graphics.setColor(232, 213, 237);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, board.cellW[col][row] - 2, 1);
                graphics.setColor(204, 147, 210);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                graphics.setColor(0, 0, 0);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] + board.cellH[col][row] - cursor.yOffsets[offsetY] - 1, board.cellW[col][row] - 2, 1);
                graphics.fillRect(board.cellX[col][row] + board.cellW[col][row] - cursor.xOffsets[offsetY] - 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
              } else {
                graphics.setColor(reds[colorScheme][col + row * 3], greens[colorScheme][col + row * 3], blues[colorScheme][col + row * 3]);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY], board.cellY[col][row] - cursor.yOffsets[offsetY], board.cellW[col][row], board.cellH[col][row]);
                graphics.setColor(213, 237, 232);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, board.cellW[col][row] - 2, 1);
                graphics.setColor(147, 210, 204);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                graphics.setColor(0, 0, 0);
                graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] + board.cellH[col][row] - cursor.yOffsets[offsetY] - 1, board.cellW[col][row] - 2, 1);
                graphics.fillRect(board.cellX[col][row] + board.cellW[col][row] - cursor.xOffsets[offsetY] - 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
              }
            } else {
              // Open cells at step 4 are outlined in their own table colour rather than the scheme
              // colour.
              graphics.setColor(reds[colorScheme][col + row * 3], greens[colorScheme][col + row * 3], blues[colorScheme][col + row * 3]);
              graphics.drawRect(board.cellX[col][row] - cursor.xOffsets[offsetY], board.cellY[col][row] - cursor.yOffsets[offsetY], board.cellW[col][row], board.cellH[col][row]);
              if (board.lifeArmed && board.lifeCell[0] == col && board.lifeCell[1] == row) {
                graphics.setClip(board.cellX[col][row] - cursor.xOffsets[offsetY] + board.cellW[col][row] / 2 - itemImages[0].getWidth() / 10, board.cellY[col][row] - cursor.yOffsets[offsetY] + board.cellH[col][row] / 2 - itemImages[0].getHeight() / 2, itemImages[0].getWidth() / 5, itemImages[0].getHeight());
                graphics.drawImage(itemImages[0], -itemImages[0].getWidth() / 5 * 3 + board.cellX[col][row] - cursor.xOffsets[offsetY] + board.cellW[col][row] / 2 - itemImages[0].getWidth() / 10, board.cellY[col][row] - cursor.yOffsets[offsetY] + board.cellH[col][row] / 2 - itemImages[0].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                graphics.setClip(0, 0, 240, 240);
              } else if (board.timerArmed && board.timerCell[0] == col && board.timerCell[1] == row) {
                graphics.setClip(board.cellX[col][row] - cursor.xOffsets[offsetY] + board.cellW[col][row] / 2 - itemImages[1].getWidth() / 10, board.cellY[col][row] - cursor.yOffsets[offsetY] + board.cellH[col][row] / 2 - itemImages[1].getHeight() / 2, itemImages[1].getWidth() / 5, itemImages[1].getHeight());
                graphics.drawImage(itemImages[1], -itemImages[1].getWidth() / 5 * 3 + board.cellX[col][row] - cursor.xOffsets[offsetY] + board.cellW[col][row] / 2 - itemImages[1].getWidth() / 10, board.cellY[col][row] - cursor.yOffsets[offsetY] + board.cellH[col][row] / 2 - itemImages[1].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                graphics.setClip(0, 0, 240, 240);
              }
            }
          }
        }
        break;
      case 5:
        // Step 5 is wrapped in a try because the cursor's row and column index the cell arrays
        // directly; any exception prints a message built from them and leaves the grid part-drawn.
        try {
          // Rows up to and including the cursor row.
          for(int row = 0; row < cursor.rowAtY(board) + 1; ++row) {
            // This pass covers every column of rows 0 through the cursor row.
            for(col = 0; col < 3; ++col) {
              if (!board.open[col][row]) {
                // Mode 2 fills closed cells white and outlines open ones white, keeping the
                // scheme's bevel lines; any other mode uses the colour table as at step 4.
                if (mode == 2) {
                  if (colorScheme == 0) {
                    graphics.setColor(255, 255, 255);
                    graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY], board.cellY[col][row] - cursor.yOffsets[offsetY], board.cellW[col][row], board.cellH[col][row]);
                    graphics.setColor(227, 247, 221);
                    graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, board.cellW[col][row] - 2, 1);
                    graphics.setColor(189, 223, 180);
                    graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] + board.cellH[col][row] - cursor.yOffsets[offsetY] - 1, board.cellW[col][row] - 2, 1);
                    graphics.fillRect(board.cellX[col][row] + board.cellW[col][row] - cursor.xOffsets[offsetY] - 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                  } else if (colorScheme == 1) {
                    graphics.setColor(255, 255, 255);
                    graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY], board.cellY[col][row] - cursor.yOffsets[offsetY], board.cellW[col][row], board.cellH[col][row]);
                    graphics.setColor(232, 213, 237);
                    graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, board.cellW[col][row] - 2, 1);
                    graphics.setColor(204, 147, 210);
                    graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] + board.cellH[col][row] - cursor.yOffsets[offsetY] - 1, board.cellW[col][row] - 2, 1);
                    graphics.fillRect(board.cellX[col][row] + board.cellW[col][row] - cursor.xOffsets[offsetY] - 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                  } else {
                    graphics.setColor(255, 255, 255);
                    graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY], board.cellY[col][row] - cursor.yOffsets[offsetY], board.cellW[col][row], board.cellH[col][row]);
                    graphics.setColor(213, 237, 232);
                    graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, board.cellW[col][row] - 2, 1);
                    graphics.setColor(147, 210, 204);
                    graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] + board.cellH[col][row] - cursor.yOffsets[offsetY] - 1, board.cellW[col][row] - 2, 1);
                    graphics.fillRect(board.cellX[col][row] + board.cellW[col][row] - cursor.xOffsets[offsetY] - 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                  }
                } else if (colorScheme == 0) {
                  graphics.setColor(reds[colorScheme][col + row * 3], greens[colorScheme][col + row * 3], blues[colorScheme][col + row * 3]);
                  graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY], board.cellY[col][row] - cursor.yOffsets[offsetY], board.cellW[col][row], board.cellH[col][row]);
                  graphics.setColor(227, 247, 221);
                  graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, board.cellW[col][row] - 2, 1);
                  graphics.setColor(189, 223, 180);
                  graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                  graphics.setColor(0, 0, 0);
                  graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] + board.cellH[col][row] - cursor.yOffsets[offsetY] - 1, board.cellW[col][row] - 2, 1);
                  graphics.fillRect(board.cellX[col][row] + board.cellW[col][row] - cursor.xOffsets[offsetY] - 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                } else if (colorScheme == 1) {
                  graphics.setColor(reds[colorScheme][col + row * 3], greens[colorScheme][col + row * 3], blues[colorScheme][col + row * 3]);
                  graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY], board.cellY[col][row] - cursor.yOffsets[offsetY], board.cellW[col][row], board.cellH[col][row]);
                  graphics.setColor(232, 213, 237);
                  graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, board.cellW[col][row] - 2, 1);
                  graphics.setColor(204, 147, 210);
                  graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                  graphics.setColor(0, 0, 0);
                  graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] + board.cellH[col][row] - cursor.yOffsets[offsetY] - 1, board.cellW[col][row] - 2, 1);
                  graphics.fillRect(board.cellX[col][row] + board.cellW[col][row] - cursor.xOffsets[offsetY] - 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                } else {
                  graphics.setColor(reds[colorScheme][col + row * 3], greens[colorScheme][col + row * 3], blues[colorScheme][col + row * 3]);
                  graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY], board.cellY[col][row] - cursor.yOffsets[offsetY], board.cellW[col][row], board.cellH[col][row]);
                  graphics.setColor(213, 237, 232);
                  graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, board.cellW[col][row] - 2, 1);
                  graphics.setColor(147, 210, 204);
                  graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                  graphics.setColor(0, 0, 0);
                  graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] + board.cellH[col][row] - cursor.yOffsets[offsetY] - 1, board.cellW[col][row] - 2, 1);
                  graphics.fillRect(board.cellX[col][row] + board.cellW[col][row] - cursor.xOffsets[offsetY] - 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                }
              } else {
                if (mode == 2) {
                  graphics.setColor(255, 255, 255);
                  graphics.drawRect(board.cellX[col][row] - cursor.xOffsets[offsetY], board.cellY[col][row] - cursor.yOffsets[offsetY], board.cellW[col][row], board.cellH[col][row]);
                } else {
                  graphics.setColor(reds[colorScheme][col + row * 3], greens[colorScheme][col + row * 3], blues[colorScheme][col + row * 3]);
                  graphics.drawRect(board.cellX[col][row] - cursor.xOffsets[offsetY], board.cellY[col][row] - cursor.yOffsets[offsetY], board.cellW[col][row], board.cellH[col][row]);
                }

                // Items show their fifth frame at step 5.
                if (board.lifeArmed && board.lifeCell[0] == col && board.lifeCell[1] == row) {
                  graphics.setClip(board.cellX[col][row] - cursor.xOffsets[offsetY] + board.cellW[col][row] / 2 - itemImages[0].getWidth() / 10, board.cellY[col][row] - cursor.yOffsets[offsetY] + board.cellH[col][row] / 2 - itemImages[0].getHeight() / 2, itemImages[0].getWidth() / 5, itemImages[0].getHeight());
                  graphics.drawImage(itemImages[0], -itemImages[0].getWidth() / 5 * 4 + board.cellX[col][row] - cursor.xOffsets[offsetY] + board.cellW[col][row] / 2 - itemImages[0].getWidth() / 10, board.cellY[col][row] - cursor.yOffsets[offsetY] + board.cellH[col][row] / 2 - itemImages[0].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                  graphics.setClip(0, 0, 240, 240);
                } else if (board.timerArmed && board.timerCell[0] == col && board.timerCell[1] == row) {
                  graphics.setClip(board.cellX[col][row] - cursor.xOffsets[offsetY] + board.cellW[col][row] / 2 - itemImages[1].getWidth() / 10, board.cellY[col][row] - cursor.yOffsets[offsetY] + board.cellH[col][row] / 2 - itemImages[1].getHeight() / 2, itemImages[1].getWidth() / 5, itemImages[1].getHeight());
                  graphics.drawImage(itemImages[1], -itemImages[1].getWidth() / 5 * 4 + board.cellX[col][row] - cursor.xOffsets[offsetY] + board.cellW[col][row] / 2 - itemImages[1].getWidth() / 10, board.cellY[col][row] - cursor.yOffsets[offsetY] + board.cellH[col][row] / 2 - itemImages[1].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                  graphics.setClip(0, 0, 240, 240);
                }
              }

            }
          }

          // Cursor row again, up to and including the cursor column.
          for(int row = cursor.rowAtY(board); row < cursor.rowAtY(board) + 1; ++row) {
            // Columns 0 through the cursor column of the cursor row are drawn again, over what the
            // first pass drew.
            for(col = 0; col < cursor.columnAtX(board) + 1; ++col) {
              if (!board.open[col][row]) {
                if (mode == 2) {
                  if (colorScheme == 0) {
                    graphics.setColor(255, 255, 255);
                    graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY], board.cellY[col][row] - cursor.yOffsets[offsetY], board.cellW[col][row], board.cellH[col][row]);
                    graphics.setColor(227, 247, 221);
                    graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, board.cellW[col][row] - 2, 1);
                    graphics.setColor(189, 223, 180);
                    graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] + board.cellH[col][row] - cursor.yOffsets[offsetY] - 1, board.cellW[col][row] - 2, 1);
                    graphics.fillRect(board.cellX[col][row] + board.cellW[col][row] - cursor.xOffsets[offsetY] - 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                  } else if (colorScheme == 1) {
                    graphics.setColor(255, 255, 255);
                    graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY], board.cellY[col][row] - cursor.yOffsets[offsetY], board.cellW[col][row], board.cellH[col][row]);
                    graphics.setColor(232, 213, 237);
                    graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, board.cellW[col][row] - 2, 1);
                    graphics.setColor(204, 147, 210);
                    graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] + board.cellH[col][row] - cursor.yOffsets[offsetY] - 1, board.cellW[col][row] - 2, 1);
                    graphics.fillRect(board.cellX[col][row] + board.cellW[col][row] - cursor.xOffsets[offsetY] - 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                  } else {
                    graphics.setColor(255, 255, 255);
                    graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY], board.cellY[col][row] - cursor.yOffsets[offsetY], board.cellW[col][row], board.cellH[col][row]);
                    graphics.setColor(213, 237, 232);
                    graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, board.cellW[col][row] - 2, 1);
                    graphics.setColor(147, 210, 204);
                    graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] + board.cellH[col][row] - cursor.yOffsets[offsetY] - 1, board.cellW[col][row] - 2, 1);
                    graphics.fillRect(board.cellX[col][row] + board.cellW[col][row] - cursor.xOffsets[offsetY] - 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                  }
                } else if (colorScheme == 0) {
                  graphics.setColor(reds[colorScheme][col + row * 3], greens[colorScheme][col + row * 3], blues[colorScheme][col + row * 3]);
                  graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY], board.cellY[col][row] - cursor.yOffsets[offsetY], board.cellW[col][row], board.cellH[col][row]);
                  graphics.setColor(227, 247, 221);
                  graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, board.cellW[col][row] - 2, 1);
                  graphics.setColor(189, 223, 180);
                  graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                  graphics.setColor(0, 0, 0);
                  graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] + board.cellH[col][row] - cursor.yOffsets[offsetY] - 1, board.cellW[col][row] - 2, 1);
                  graphics.fillRect(board.cellX[col][row] + board.cellW[col][row] - cursor.xOffsets[offsetY] - 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                } else if (colorScheme == 1) {
                  graphics.setColor(reds[colorScheme][col + row * 3], greens[colorScheme][col + row * 3], blues[colorScheme][col + row * 3]);
                  graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY], board.cellY[col][row] - cursor.yOffsets[offsetY], board.cellW[col][row], board.cellH[col][row]);
                  graphics.setColor(232, 213, 237);
                  graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, board.cellW[col][row] - 2, 1);
                  graphics.setColor(204, 147, 210);
                  graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                  graphics.setColor(0, 0, 0);
                  graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] + board.cellH[col][row] - cursor.yOffsets[offsetY] - 1, board.cellW[col][row] - 2, 1);
                  graphics.fillRect(board.cellX[col][row] + board.cellW[col][row] - cursor.xOffsets[offsetY] - 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                } else {
                  graphics.setColor(reds[colorScheme][col + row * 3], greens[colorScheme][col + row * 3], blues[colorScheme][col + row * 3]);
                  graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY], board.cellY[col][row] - cursor.yOffsets[offsetY], board.cellW[col][row], board.cellH[col][row]);
                  graphics.setColor(213, 237, 232);
                  graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, board.cellW[col][row] - 2, 1);
                  graphics.setColor(147, 210, 204);
                  graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                  graphics.setColor(0, 0, 0);
                  graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] + board.cellH[col][row] - cursor.yOffsets[offsetY] - 1, board.cellW[col][row] - 2, 1);
                  graphics.fillRect(board.cellX[col][row] + board.cellW[col][row] - cursor.xOffsets[offsetY] - 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                }
              } else {
                if (mode == 2) {
                  graphics.setColor(255, 255, 255);
                  graphics.drawRect(board.cellX[col][row] - cursor.xOffsets[offsetY], board.cellY[col][row] - cursor.yOffsets[offsetY], board.cellW[col][row], board.cellH[col][row]);
                } else {
                  graphics.setColor(reds[colorScheme][col + row * 3], greens[colorScheme][col + row * 3], blues[colorScheme][col + row * 3]);
                  graphics.drawRect(board.cellX[col][row] - cursor.xOffsets[offsetY], board.cellY[col][row] - cursor.yOffsets[offsetY], board.cellW[col][row], board.cellH[col][row]);
                }

                if (board.lifeArmed && board.lifeCell[0] == col && board.lifeCell[1] == row) {
                  graphics.setClip(board.cellX[col][row] - cursor.xOffsets[offsetY] + board.cellW[col][row] / 2 - itemImages[0].getWidth() / 10, board.cellY[col][row] - cursor.yOffsets[offsetY] + board.cellH[col][row] / 2 - itemImages[0].getHeight() / 2, itemImages[0].getWidth() / 5, itemImages[0].getHeight());
                  graphics.drawImage(itemImages[0], -itemImages[0].getWidth() / 5 * 4 + board.cellX[col][row] - cursor.xOffsets[offsetY] + board.cellW[col][row] / 2 - itemImages[0].getWidth() / 10, board.cellY[col][row] - cursor.yOffsets[offsetY] + board.cellH[col][row] / 2 - itemImages[0].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                  graphics.setClip(0, 0, 240, 240);
                } else if (board.timerArmed && board.timerCell[0] == col && board.timerCell[1] == row) {
                  graphics.setClip(board.cellX[col][row] - cursor.xOffsets[offsetY] + board.cellW[col][row] / 2 - itemImages[1].getWidth() / 10, board.cellY[col][row] - cursor.yOffsets[offsetY] + board.cellH[col][row] / 2 - itemImages[1].getHeight() / 2, itemImages[1].getWidth() / 5, itemImages[1].getHeight());
                  graphics.drawImage(itemImages[1], -itemImages[1].getWidth() / 5 * 4 + board.cellX[col][row] - cursor.xOffsets[offsetY] + board.cellW[col][row] / 2 - itemImages[1].getWidth() / 10, board.cellY[col][row] - cursor.yOffsets[offsetY] + board.cellH[col][row] / 2 - itemImages[1].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                  graphics.setClip(0, 0, 240, 240);
                }
              }

            }
          }
        } catch (Exception ex) {
          System.out.println("error2 rol " + cursor.columnAtX(board) + " col " + cursor.rowAtY(board));
        }
      // Step 5 has no break and runs into this empty default, which ends the switch; steps outside
      // 0 to 5 draw nothing.
      default:
    }

  }

  /**
   * Draws the rest of the step-5 grid: the rows below the cursor row and the cursor row from the
   * cursor column to the end, with drawGrid's colours and item frame. Anything the caller paints
   * between drawGrid and this call ends up behind these cells; other steps draw nothing.
   */
  public void drawGridOverlay(Graphics graphics, Board board, Cursor cursor, int columns, int rows, int mode) {
    // Same scheme rule and colour tables as drawGrid; both copies have to match or cells change
    // colour between the two passes.
    int colorScheme = (GameCanvas.level - 1) % 3;
    int[][] reds = new int[][]{{188, 168, 121, 168, 121, 0, 121, 0, 0}, {224, 202, 188, 202, 188, 176, 188, 176, 150}, {175, 157, 113, 157, 113, 0, 113, 0, 0}};
    int[][] greens = new int[][]{{237, 213, 196, 213, 196, 176, 196, 176, 150}, {175, 157, 113, 157, 113, 0, 113, 0, 0}, {237, 213, 196, 213, 196, 124, 196, 124, 104}};
    int[][] blues = new int[][]{{175, 157, 113, 157, 113, 52, 113, 52, 45}, {237, 213, 196, 213, 196, 124, 196, 124, 104}, {224, 202, 188, 202, 188, 176, 188, 176, 150}};
    // Only step 5 reaches the drawing code, so the clamp makes offsetY 0 whenever anything is
    // drawn.
    int offsetY = 5 - board.step - 1;
    if (offsetY == -1) {
      offsetY = 0;
    }

    switch(board.step) {
      case 5:
        try {
          // Rows below the cursor row.
          for(int row = cursor.rowAtY(board) + 1; row < 3; ++row) {
            // All three columns of each row after the cursor row; with the cursor in the last row
            // this pass draws nothing.
            for(int col = 0; col < 3; ++col) {
              if (!board.open[col][row]) {
                // Colour rules match drawGrid at step 5: white with mode 2, the shaded table
                // otherwise.
                if (mode == 2) {
                  if (colorScheme == 0) {
                    graphics.setColor(255, 255, 255);
                    graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY], board.cellY[col][row] - cursor.yOffsets[offsetY], board.cellW[col][row], board.cellH[col][row]);
                    graphics.setColor(227, 247, 221);
                    graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, board.cellW[col][row] - 2, 1);
                    graphics.setColor(189, 223, 180);
                    graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] + board.cellH[col][row] - cursor.yOffsets[offsetY] - 1, board.cellW[col][row] - 2, 1);
                    graphics.fillRect(board.cellX[col][row] + board.cellW[col][row] - cursor.xOffsets[offsetY] - 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                  } else if (colorScheme == 1) {
                    graphics.setColor(255, 255, 255);
                    graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY], board.cellY[col][row] - cursor.yOffsets[offsetY], board.cellW[col][row], board.cellH[col][row]);
                    graphics.setColor(232, 213, 237);
                    graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, board.cellW[col][row] - 2, 1);
                    graphics.setColor(204, 147, 210);
                    graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] + board.cellH[col][row] - cursor.yOffsets[offsetY] - 1, board.cellW[col][row] - 2, 1);
                    graphics.fillRect(board.cellX[col][row] + board.cellW[col][row] - cursor.xOffsets[offsetY] - 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                  } else {
                    graphics.setColor(255, 255, 255);
                    graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY], board.cellY[col][row] - cursor.yOffsets[offsetY], board.cellW[col][row], board.cellH[col][row]);
                    graphics.setColor(213, 237, 232);
                    graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, board.cellW[col][row] - 2, 1);
                    graphics.setColor(147, 210, 204);
                    graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] + board.cellH[col][row] - cursor.yOffsets[offsetY] - 1, board.cellW[col][row] - 2, 1);
                    graphics.fillRect(board.cellX[col][row] + board.cellW[col][row] - cursor.xOffsets[offsetY] - 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                  }
                } else if (colorScheme == 0) {
                  graphics.setColor(reds[colorScheme][col + row * 3], greens[colorScheme][col + row * 3], blues[colorScheme][col + row * 3]);
                  graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY], board.cellY[col][row] - cursor.yOffsets[offsetY], board.cellW[col][row], board.cellH[col][row]);
                  graphics.setColor(227, 247, 221);
                  graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, board.cellW[col][row] - 2, 1);
                  graphics.setColor(189, 223, 180);
                  graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                  graphics.setColor(0, 0, 0);
                  graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] + board.cellH[col][row] - cursor.yOffsets[offsetY] - 1, board.cellW[col][row] - 2, 1);
                  graphics.fillRect(board.cellX[col][row] + board.cellW[col][row] - cursor.xOffsets[offsetY] - 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                } else if (colorScheme == 1) {
                  graphics.setColor(reds[colorScheme][col + row * 3], greens[colorScheme][col + row * 3], blues[colorScheme][col + row * 3]);
                  graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY], board.cellY[col][row] - cursor.yOffsets[offsetY], board.cellW[col][row], board.cellH[col][row]);
                  graphics.setColor(232, 213, 237);
                  graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, board.cellW[col][row] - 2, 1);
                  graphics.setColor(204, 147, 210);
                  graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                  graphics.setColor(0, 0, 0);
                  graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] + board.cellH[col][row] - cursor.yOffsets[offsetY] - 1, board.cellW[col][row] - 2, 1);
                  graphics.fillRect(board.cellX[col][row] + board.cellW[col][row] - cursor.xOffsets[offsetY] - 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                } else {
                  graphics.setColor(reds[colorScheme][col + row * 3], greens[colorScheme][col + row * 3], blues[colorScheme][col + row * 3]);
                  graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY], board.cellY[col][row] - cursor.yOffsets[offsetY], board.cellW[col][row], board.cellH[col][row]);
                  graphics.setColor(213, 237, 232);
                  graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, board.cellW[col][row] - 2, 1);
                  graphics.setColor(147, 210, 204);
                  graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                  graphics.setColor(0, 0, 0);
                  graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] + board.cellH[col][row] - cursor.yOffsets[offsetY] - 1, board.cellW[col][row] - 2, 1);
                  graphics.fillRect(board.cellX[col][row] + board.cellW[col][row] - cursor.xOffsets[offsetY] - 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                }
              } else {
                if (mode == 2) {
                  graphics.setColor(255, 255, 255);
                } else {
                  graphics.setColor(reds[colorScheme][col + row * 3], greens[colorScheme][col + row * 3], blues[colorScheme][col + row * 3]);
                }
                // The outline is drawn once after its colour is chosen, giving the same result as
                // drawGrid's separate calls.
                graphics.drawRect(board.cellX[col][row] - cursor.xOffsets[offsetY], board.cellY[col][row] - cursor.yOffsets[offsetY], board.cellW[col][row], board.cellH[col][row]);
                if (board.lifeArmed && board.lifeCell[0] == col && board.lifeCell[1] == row) {
                  graphics.setClip(board.cellX[col][row] - cursor.xOffsets[offsetY] + board.cellW[col][row] / 2 - itemImages[0].getWidth() / 10, board.cellY[col][row] - cursor.yOffsets[offsetY] + board.cellH[col][row] / 2 - itemImages[0].getHeight() / 2, itemImages[0].getWidth() / 5, itemImages[0].getHeight());
                  // Items show their fifth frame, as drawGrid does at step 5.
                  graphics.drawImage(itemImages[0], -itemImages[0].getWidth() / 5 * 4 + board.cellX[col][row] - cursor.xOffsets[offsetY] + board.cellW[col][row] / 2 - itemImages[0].getWidth() / 10, board.cellY[col][row] - cursor.yOffsets[offsetY] + board.cellH[col][row] / 2 - itemImages[0].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                  graphics.setClip(0, 0, 240, 240);
                } else if (board.timerArmed && board.timerCell[0] == col && board.timerCell[1] == row) {
                  graphics.setClip(board.cellX[col][row] - cursor.xOffsets[offsetY] + board.cellW[col][row] / 2 - itemImages[1].getWidth() / 10, board.cellY[col][row] - cursor.yOffsets[offsetY] + board.cellH[col][row] / 2 - itemImages[1].getHeight() / 2, itemImages[1].getWidth() / 5, itemImages[1].getHeight());
                  graphics.drawImage(itemImages[1], -itemImages[1].getWidth() / 5 * 4 + board.cellX[col][row] - cursor.xOffsets[offsetY] + board.cellW[col][row] / 2 - itemImages[1].getWidth() / 10, board.cellY[col][row] - cursor.yOffsets[offsetY] + board.cellH[col][row] / 2 - itemImages[1].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                  graphics.setClip(0, 0, 240, 240);
                }
              }

            }
          }

          // Cursor row, from the cursor column to the end.
          for(int row = cursor.rowAtY(board); row < cursor.rowAtY(board) + 1; ++row) {
            // Starts at the cursor column, so the cursor cell is painted again over what drawGrid
            // drew there.
            for(int col = cursor.columnAtX(board); col < 3; ++col) {
              if (!board.open[col][row]) {
                if (mode == 2) {
                  if (colorScheme == 0) {
                    graphics.setColor(255, 255, 255);
                    graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY], board.cellY[col][row] - cursor.yOffsets[offsetY], board.cellW[col][row], board.cellH[col][row]);
                    graphics.setColor(227, 247, 221);
                    graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, board.cellW[col][row] - 2, 1);
                    graphics.setColor(189, 223, 180);
                    graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] + board.cellH[col][row] - cursor.yOffsets[offsetY] - 1, board.cellW[col][row] - 2, 1);
                    graphics.fillRect(board.cellX[col][row] + board.cellW[col][row] - cursor.xOffsets[offsetY] - 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                  } else if (colorScheme == 1) {
                    graphics.setColor(255, 255, 255);
                    graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY], board.cellY[col][row] - cursor.yOffsets[offsetY], board.cellW[col][row], board.cellH[col][row]);
                    graphics.setColor(232, 213, 237);
                    graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, board.cellW[col][row] - 2, 1);
                    graphics.setColor(204, 147, 210);
                    graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] + board.cellH[col][row] - cursor.yOffsets[offsetY] - 1, board.cellW[col][row] - 2, 1);
                    graphics.fillRect(board.cellX[col][row] + board.cellW[col][row] - cursor.xOffsets[offsetY] - 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                  } else {
                    graphics.setColor(255, 255, 255);
                    graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY], board.cellY[col][row] - cursor.yOffsets[offsetY], board.cellW[col][row], board.cellH[col][row]);
                    graphics.setColor(213, 237, 232);
                    graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, board.cellW[col][row] - 2, 1);
                    graphics.setColor(147, 210, 204);
                    graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] + board.cellH[col][row] - cursor.yOffsets[offsetY] - 1, board.cellW[col][row] - 2, 1);
                    graphics.fillRect(board.cellX[col][row] + board.cellW[col][row] - cursor.xOffsets[offsetY] - 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                  }
                } else if (colorScheme == 0) {
                  graphics.setColor(reds[colorScheme][col + row * 3], greens[colorScheme][col + row * 3], blues[colorScheme][col + row * 3]);
                  graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY], board.cellY[col][row] - cursor.yOffsets[offsetY], board.cellW[col][row], board.cellH[col][row]);
                  graphics.setColor(227, 247, 221);
                  graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, board.cellW[col][row] - 2, 1);
                  graphics.setColor(189, 223, 180);
                  graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                  graphics.setColor(0, 0, 0);
                  graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] + board.cellH[col][row] - cursor.yOffsets[offsetY] - 1, board.cellW[col][row] - 2, 1);
                  graphics.fillRect(board.cellX[col][row] + board.cellW[col][row] - cursor.xOffsets[offsetY] - 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                } else if (colorScheme == 1) {
                  graphics.setColor(reds[colorScheme][col + row * 3], greens[colorScheme][col + row * 3], blues[colorScheme][col + row * 3]);
                  graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY], board.cellY[col][row] - cursor.yOffsets[offsetY], board.cellW[col][row], board.cellH[col][row]);
                  graphics.setColor(232, 213, 237);
                  graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, board.cellW[col][row] - 2, 1);
                  graphics.setColor(204, 147, 210);
                  graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                  graphics.setColor(0, 0, 0);
                  graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] + board.cellH[col][row] - cursor.yOffsets[offsetY] - 1, board.cellW[col][row] - 2, 1);
                  graphics.fillRect(board.cellX[col][row] + board.cellW[col][row] - cursor.xOffsets[offsetY] - 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                } else {
                  graphics.setColor(reds[colorScheme][col + row * 3], greens[colorScheme][col + row * 3], blues[colorScheme][col + row * 3]);
                  graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY], board.cellY[col][row] - cursor.yOffsets[offsetY], board.cellW[col][row], board.cellH[col][row]);
                  graphics.setColor(213, 237, 232);
                  graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, board.cellW[col][row] - 2, 1);
                  graphics.setColor(147, 210, 204);
                  graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                  graphics.setColor(0, 0, 0);
                  graphics.fillRect(board.cellX[col][row] - cursor.xOffsets[offsetY] + 1, board.cellY[col][row] + board.cellH[col][row] - cursor.yOffsets[offsetY] - 1, board.cellW[col][row] - 2, 1);
                  graphics.fillRect(board.cellX[col][row] + board.cellW[col][row] - cursor.xOffsets[offsetY] - 1, board.cellY[col][row] - cursor.yOffsets[offsetY] + 1, 1, board.cellH[col][row] - 2);
                }
              } else {
                if (mode == 2) {
                  graphics.setColor(255, 255, 255);
                  graphics.drawRect(board.cellX[col][row] - cursor.xOffsets[offsetY], board.cellY[col][row] - cursor.yOffsets[offsetY], board.cellW[col][row], board.cellH[col][row]);
                } else {
                  graphics.setColor(reds[colorScheme][col + row * 3], greens[colorScheme][col + row * 3], blues[colorScheme][col + row * 3]);
                  graphics.drawRect(board.cellX[col][row] - cursor.xOffsets[offsetY], board.cellY[col][row] - cursor.yOffsets[offsetY], board.cellW[col][row], board.cellH[col][row]);
                }

                if (board.lifeArmed && board.lifeCell[0] == col && board.lifeCell[1] == row) {
                  graphics.setClip(board.cellX[col][row] - cursor.xOffsets[offsetY] + board.cellW[col][row] / 2 - itemImages[0].getWidth() / 10, board.cellY[col][row] - cursor.yOffsets[offsetY] + board.cellH[col][row] / 2 - itemImages[0].getHeight() / 2, itemImages[0].getWidth() / 5, itemImages[0].getHeight());
                  graphics.drawImage(itemImages[0], -itemImages[0].getWidth() / 5 * 4 + board.cellX[col][row] - cursor.xOffsets[offsetY] + board.cellW[col][row] / 2 - itemImages[0].getWidth() / 10, board.cellY[col][row] - cursor.yOffsets[offsetY] + board.cellH[col][row] / 2 - itemImages[0].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                  graphics.setClip(0, 0, 240, 240);
                } else if (board.timerArmed && board.timerCell[0] == col && board.timerCell[1] == row) {
                  graphics.setClip(board.cellX[col][row] - cursor.xOffsets[offsetY] + board.cellW[col][row] / 2 - itemImages[1].getWidth() / 10, board.cellY[col][row] - cursor.yOffsets[offsetY] + board.cellH[col][row] / 2 - itemImages[1].getHeight() / 2, itemImages[1].getWidth() / 5, itemImages[1].getHeight());
                  graphics.drawImage(itemImages[1], -itemImages[1].getWidth() / 5 * 4 + board.cellX[col][row] - cursor.xOffsets[offsetY] + board.cellW[col][row] / 2 - itemImages[1].getWidth() / 10, board.cellY[col][row] - cursor.yOffsets[offsetY] + board.cellH[col][row] / 2 - itemImages[1].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                  graphics.setClip(0, 0, 240, 240);
                }
              }

            }
          }
        } catch (Exception ex) {
          // Same handling as in drawGrid: a message from the cursor position, and the remaining
          // cells are left undrawn.
          System.out.println("error rol " + cursor.columnAtX(board) + " col " + cursor.rowAtY(board));
        }
        break;
      default:
        break;
    }

  }

  // Draws value as a fixed number of digits taken from the digit strip image.
  public void drawScore(Graphics graphics, int x, int y, int value, int digits) {
    int[] digitValues = new int[digits];
    // exponent starts at digits - 1 so the first slot takes the highest place: for 1234 with 5
    // digits the divisors are 10000, 1000, 100, 10 and 1, giving 0, 1, 2, 3 and 4. Higher places
    // are dropped, so 123456 shows as 23456.
    int exponent = digits - 1;

    int index;
    int divisor;
    for(index = 0; index < digits; ++index) {
      divisor = 1;

      // The divisor is rebuilt by repeated multiplication for each slot, one factor of 10 fewer
      // each time.
      for(int power = 0; power < exponent; ++power) {
        divisor *= 10;
      }

      --exponent;
      digitValues[index] = value / divisor % 10;
    }

    for(index = 0; index < digits; ++index) {
      // Each slot clips a cell one tenth of the strip wide and shifts the strip left by digit
      // tenths; with a 100-wide strip, slot 2 and digit 7 clip x + 20 to x + 29 and draw the strip
      // at x - 50, so its columns 70 to 79 show.
      graphics.setClip(x + index * nosImage.getWidth() / 10, y, nosImage.getWidth() / 10, nosImage.getHeight());
      graphics.drawImage(nosImage, x + index * nosImage.getWidth() / 10 - digitValues[index] * nosImage.getWidth() / 10, y, Graphics.TOP | Graphics.LEFT);
      graphics.setClip(0, 0, 240, 240);
    }

  }

  // Draws one frame of a horizontal strip image, clipped to the frame size.
  public void drawTiledImage(Graphics graphics, Image image, int frame, int x, int y, int width, int height) {
    // The clip is exactly one frame, and shifting the image left by frame times width lands that
    // frame in it: frame 2 of width 30 at x 50 draws the image at x -10 and shows its columns 60
    // to 89.
    graphics.setClip(x, y, width, height);
    graphics.drawImage(image, x - frame * width, y, Graphics.TOP | Graphics.LEFT);
    // The clip is reset to the full screen rather than to what the caller had, so any clip the
    // caller set is gone after this call.
    graphics.setClip(0, 0, 240, 240);
  }
}
