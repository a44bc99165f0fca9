/*
 * Runs a once-a-day gift box mini-game: the constructor compares the two date ints saved in the
 * caller's byte record with today's date fields, and either ends at once or loads the images.
 * runLoop then repeats 30 ms frames until finished, each reading the key state, moving through
 * phases 0 to 3 and redrawing. Fire in phase 0 picks three different rewards, phase 1 drops them
 * into the boxes and shuffles the outer boxes, phase 2 lets the player move a cursor, and fire
 * moves to phase 3 and shows a randomly chosen reward. Fire in phase 3 writes today's date to the
 * "fishDate" record store, adds the coins and sets the game state to 4.
 */
package core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

import unnamed.AnimatedBackground;
import unnamed.NumberRenderer;
import unnamed.StarBurst;

public final class GiftBoxScene {
  private GameView game;
  private RecordStore recordStore = null;
  private boolean finished;

  private int screenWidth = GameView.screenWidth;
  private int panelHeight = GameView.panelHeight;
  /**
   * Default layout height; the constructor lowers it to 200 on canvases shorter than 220.
   */
  private int screenHeight = 220;
  /**
   * Top of the panel, which is centred vertically; the black bars drawn each frame fill the space
   * above and below it.
   */
  private int panelY = (this.screenHeight - this.panelHeight) / 2;
  private int phase = 0;
  private int firstPick;
  private int secondPick;
  private int thirdPick;
  private int[] rewards = {0, 0, 0};
  private int dropOffset = 0;
  private int boxX1 = 0;
  private int boxX2 = 0;
  private boolean leftBoxReturning = false;
  private boolean rightBoxReturning = false;
  private int selectedIndex = 0;
  private int prizeIndex;
  private int shuffleTicks = 0;
  private int animFrame = 0;
  private int savedDay;
  private int savedMonth;
  private AnimatedBackground backgroundAnim;
  private Image badgeImage;
  private Image headerImage;
  private Image winImage;
  private Image startImage;
  private Sprite giftBox;
  private Sprite cursorSprite;
  private Sprite numberSprite;
  private StarBurst starBurst;
  private Graphics graphics;

  /**
   * When the saved date equals today, finish() runs before any asset is loaded, and runLoop then
   * exits without drawing a frame because it tests finished first.
   */
  public GiftBoxScene(GameView game, Graphics graphics, byte[] data) {
    this.game = game;
    this.graphics = graphics;
    if (this.game.getHeight() < 220) {
      this.screenHeight = 200;
      // Recomputed because the field initializer computed panelY from the default height of 220.
      this.panelY = (this.screenHeight - this.panelHeight) / 2;
    }

    if (data != null) {
      ByteArrayInputStream bytes = new ByteArrayInputStream(data);
      DataInputStream input = new DataInputStream(bytes);
      try {
        this.savedDay = input.readInt();
        this.savedMonth = input.readInt();
      } catch (Exception e) {
        // If reading fails, the date fields keep their default of 0, and the scene opens unless
        // today's fields are also both 0.
        e.printStackTrace();
      }

      // the gift was already taken today
      if (GameUtil.dateField(3) == this.savedDay & GameUtil.dateField(2) == this.savedMonth) {
        this.finish();
        return;
      }

      this.loadAssets();
    } else {
      this.loadAssets();
    }
  }

  /**
   * Eight bytes: date fields 3 and 2 as big-endian ints. Returns null on failure, and the
   * callers' catch blocks absorb the resulting exception.
   */
  private static byte[] buildRecord() {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream output = new DataOutputStream(bytes);

    try {
      output.writeInt(GameUtil.dateField(3));
      output.writeInt(GameUtil.dateField(2));
      return bytes.toByteArray();
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Any failure is printed and reported through GameUtil.showError. Fields that were not assigned
   * before the failure stay null.
   */
  private void loadAssets() {
    try {
      this.giftBox = new Sprite(Image.createImage("/images/gift/box.png"));
      this.startImage = GameUtil.loadImage("/images/gift/start.png");
      this.badgeImage = GameUtil.loadImage("/images/gift/dp_05.png");
      this.cursorSprite = new Sprite(Image.createImage("/images/cursor.png"));
      this.backgroundAnim = AnimatedBackground.load("0.map", "/newsprite/", this.screenWidth, this.panelHeight);
      this.numberSprite = GameUtil.loadImageGrid("/images/num_k.png", 10, 1);
      this.headerImage = GameUtil.loadImage("/images/gift/dp_01.png");
      this.winImage = GameUtil.loadImage("/images/gift/dp_02.png");
      this.starBurst = StarBurst.load("dp_star", "/newsprite/");
      this.starBurst.start(-1);
      // Centres the star burst on the layout area, using screenHeight rather than the panel
      // height.
      this.starBurst.setPosition((this.screenWidth - this.starBurst.getWidth()) / 2, (this.screenHeight - this.starBurst.getHeight()) / 2);
    } catch (Exception e) {
      e.printStackTrace();
      GameUtil.showError(this.graphics, e.toString(), this.game);
    }
  }

  /**
   * A frame lasts at least 30 ms. When the work takes 30 ms or longer, the loop still sleeps 1 ms
   * before the next frame.
   */
  public final void runLoop() {
    while(!this.finished) {
      long frameStart = System.currentTimeMillis();

      try {
        switch(this.game.getKeyStates()) {
          // fire
          case -5:
          case 53:
            if (this.phase == 0) {
              // secondPick and thirdPick start at 0, so the while loop below always runs at least
              // once. It redraws those two picks until all three differ, while firstPick keeps its
              // first value.
              this.firstPick = GameUtil.randomInt(0, 6);

              // the three rewards must all differ
              while (this.firstPick == this.secondPick | this.secondPick == this.thirdPick | this.firstPick == this.thirdPick) {
                this.secondPick = GameUtil.randomInt(0, 6);
                this.thirdPick = GameUtil.randomInt(0, 6);
              }

              // Each pick becomes a reward of 30 plus 20 per step. For example, a pick of 2 gives
              // 70.
              this.rewards[0] = this.firstPick * 20 + 30;
              this.rewards[1] = this.secondPick * 20 + 30;
              this.rewards[2] = this.thirdPick * 20 + 30;
              this.phase = 1;
              break;
            }
            if (this.phase == 2) {
              // The prize index is drawn at random and does not depend on selectedIndex.
              this.prizeIndex = GameUtil.randomInt(0, 2);
              this.phase = 3;
              break;
            }
            if (this.phase == 3) {
              if (GameUtil.recordExists("fishDate")) {
                try {
                  this.recordStore = RecordStore.openRecordStore("fishDate", false);
                  // buildRecord is called twice, once for the data and once for its length. If it
                  // returns null, .length throws, and the catch below handles it.
                  this.recordStore.setRecord(1, buildRecord(), 0, buildRecord().length);
                } catch (Exception e) {
                  e.printStackTrace();
                }

                this.closeStore();
              } else {
                try {
                  this.recordStore = RecordStore.openRecordStore("fishDate", true);
                  this.recordStore.addRecord(buildRecord(), 0, buildRecord().length);
                } catch (Exception e) {
                  e.printStackTrace();
                }

                this.closeStore();
              }

              // prizeIndex was set when phase 3 began, so it always indexes rewards inside 0 to 2.
              GameState.coins += this.rewards[this.prizeIndex];
              this.finish();
            }
            break;
          // right
          case -4:
          case 54:
            if (this.phase == 2) {
              // Left and right wrap the cursor around the three boxes, from 2 to 0 and from 0 to
              // 2.
              ++this.selectedIndex;
              if (this.selectedIndex > 2) {
                this.selectedIndex = 0;
              }
            }
            break;
          // left
          case -3:
          case 52:
            if (this.phase == 2) {
              --this.selectedIndex;
              if (this.selectedIndex < 0) {
                this.selectedIndex = 2;
              }
            }
            break;
          default:
            break;
        }

        this.graphics.setColor(0, 0, 0);
        this.graphics.fillRect(0, 0, this.screenWidth, this.panelY);
        // The lower black bar covers everything from the bottom of the panel down to screenHeight.
        this.graphics.fillRect(0, this.panelY + this.panelHeight, this.screenWidth, this.screenHeight - (this.panelY + this.panelHeight));
        GameUtil.drawGradient(this.graphics, 0, 140, 201, 55, 102, 135, this.panelY, this.screenWidth, this.panelHeight - 125);
        this.backgroundAnim.render(this.graphics, 0, this.panelY + this.panelHeight - this.backgroundAnim.backdrop.getHeight(), 30L);
        // Two nested frames are drawn, the inner one 3 px inside the outer one. Later positions
        // use (screenHeight - 136) / 2, the top of the outer frame.
        GameUtil.drawFrame(this.graphics, (this.screenWidth - 165) / 2, (this.screenHeight - 136) / 2, 165, 136, 158, 198, 208, 1, false);
        GameUtil.drawFrame(this.graphics, (this.screenWidth - 159) / 2, (this.screenHeight - 130) / 2, 159, 130, 222, 226, 227, 1, false);
        this.graphics.setColor(0, 0, 0);
        switch(this.phase) {
          case 0:
            for(int box = 0; box < 3; ++box) {
              // Box x is 22 + (22 + width) * index. With a 40 px box, the three boxes sit at x =
              // 22, 84 and 146.
              this.giftBox.setPosition(22 + (22 + this.giftBox.getWidth()) * box, (this.screenHeight - 136) / 2 + 77);
              this.giftBox.paint(this.graphics);
            }

            this.graphics.drawImage(this.headerImage, (this.screenWidth - this.headerImage.getWidth()) / 2, (this.screenHeight - 136) / 2 + 10, 0);
            this.graphics.drawImage(this.startImage, (this.screenWidth - this.startImage.getWidth()) / 2, (this.screenHeight - 136) / 2 + 36, 0);
            break;
          case 1:
            this.graphics.drawImage(this.headerImage, (this.screenWidth - this.headerImage.getWidth()) / 2, (this.screenHeight - 136) / 2 + 10, 0);
            this.graphics.drawImage(this.startImage, (this.screenWidth - this.startImage.getWidth()) / 2, (this.screenHeight - 136) / 2 + 36, 0);

            for(int box = 0; box < 3; ++box) {
              // once the rewards have dropped into the boxes, shuffle the outer boxes
              if (this.dropOffset >= 45) {
                ++this.shuffleTicks;
                if (this.shuffleTicks >= 60) {
                  this.shuffleTicks = 0;
                  this.phase = 2;
                }

                if (box == 0) {
                  // The left box moves 16 px per frame out to 96 and then back. The equality tests
                  // only work because 96 is a whole multiple of 16, which gives 6 steps each way.
                  if (!this.leftBoxReturning && this.boxX1 < 96) {
                    this.boxX1 += 16;
                    if (this.boxX1 == 96) {
                      this.leftBoxReturning = true;
                    }
                  } else if (this.leftBoxReturning && this.boxX1 > 0) {
                    this.boxX1 -= 16;
                    if (this.boxX1 == 0) {
                      this.leftBoxReturning = false;
                    }
                  }

                  this.giftBox.setPosition(22 + (22 + this.giftBox.getWidth()) * box + this.boxX1, (this.screenHeight - 136) / 2 + 77);
                } else if (box == 2) {
                  // Mirrors the left box, moving the right box toward -96 and back, so the two
                  // outer boxes cross over each other.
                  if (!this.rightBoxReturning && this.boxX2 > -96) {
                    this.boxX2 -= 16;
                    if (this.boxX2 == -96) {
                      this.rightBoxReturning = true;
                    }
                  } else if (this.rightBoxReturning && this.boxX2 < 0) {
                    this.boxX2 += 16;
                    if (this.boxX2 == 0) {
                      this.rightBoxReturning = false;
                    }
                  }

                  this.giftBox.setPosition(22 + (22 + this.giftBox.getWidth()) * box + this.boxX2, (this.screenHeight - 136) / 2 + 77);
                } else {
                  this.giftBox.setPosition(22 + (22 + this.giftBox.getWidth()) * box, (this.screenHeight - 136) / 2 + 77);
                }
              } else {
                this.giftBox.setPosition(22 + (22 + this.giftBox.getWidth()) * box, (this.screenHeight - 136) / 2 + 77);
              }

              // Badges are drawn only while dropOffset is at most 45. Its last increment takes it
              // to 46, which stops the drawing.
              if (this.dropOffset <= 45) {
                ++this.dropOffset;
                this.graphics.drawImage(this.badgeImage, this.giftBox.getX() + (this.giftBox.getWidth() - this.badgeImage.getWidth()) / 2, (this.screenHeight - 136) / 2 + 26 + this.dropOffset, 0);
                // The number is drawn 13 px right and 2 px below the badge's top-left corner, the
                // same offset used for the prize badge in phase 3.
                NumberRenderer.draw(this.graphics, this.numberSprite, this.rewards[box], this.giftBox.getX() + (this.giftBox.getWidth() - this.badgeImage.getWidth()) / 2 + 13, (this.screenHeight - 136) / 2 + 26 + this.dropOffset + 2, 1, 0, true);
              }

              this.giftBox.paint(this.graphics);
            }
            break;
          case 2:
            this.graphics.drawImage(this.headerImage, (this.screenWidth - this.headerImage.getWidth()) / 2, (this.screenHeight - 136) / 2 + 10, 0);
            this.graphics.drawImage(this.startImage, (this.screenWidth - this.startImage.getWidth()) / 2, (this.screenHeight - 136) / 2 + 36, 0);

            for(int box = 0; box < 3; ++box) {
              if (box == this.selectedIndex) {
                // The selected box is drawn 10 px higher than the others (offset 67 instead of
                // 77), and the cursor is placed 20 px inside its corner.
                this.giftBox.setPosition(22 + (22 + this.giftBox.getWidth()) * box, (this.screenHeight - 136) / 2 + 67);
                this.cursorSprite.setPosition(this.giftBox.getX() + 20, this.giftBox.getY() + 20);
              } else {
                this.giftBox.setPosition(22 + (22 + this.giftBox.getWidth()) * box, (this.screenHeight - 136) / 2 + 77);
              }

              this.giftBox.paint(this.graphics);
              this.cursorSprite.paint(this.graphics);
            }
            break;
          case 3:
            this.starBurst.draw(this.graphics);
            ++this.animFrame;
            // Resets the star burst every second frame.
            if (this.animFrame > 1) {
              this.starBurst.reset();
              this.animFrame = 0;
            }

            this.graphics.drawImage(this.winImage, (this.screenWidth - this.winImage.getWidth()) / 2, (this.screenHeight - 136) / 2 + 10, 0);
            this.graphics.drawImage(this.badgeImage, (this.screenWidth - this.badgeImage.getWidth()) / 2, (this.screenHeight - this.badgeImage.getHeight()) / 2, 0);
            NumberRenderer.draw(this.graphics, this.numberSprite, this.rewards[this.prizeIndex], (this.screenWidth - this.badgeImage.getWidth()) / 2 + 13, (this.screenHeight - this.badgeImage.getHeight()) / 2 + 2, 1, 0, true);
            break;
          default:
            break;
        }

        // Resets the clip to a fixed 240x320 area in case drawing calls changed it.
        this.graphics.setClip(0, 0, 240, 320);
      } catch (Exception e) {
        e.printStackTrace();
      }

      this.game.flushGraphics();
      long elapsed;
      if ((elapsed = System.currentTimeMillis() - frameStart) < 30L) {
        GameUtil.sleep((int)(30L - elapsed));
      } else {
        GameUtil.sleep(1);
      }
    }

  }

  /**
   * Exceptions on closing are ignored.
   */
  private void closeStore() {
    try {
      this.recordStore.closeRecordStore();
    } catch (Exception e) {
    }

  }

  /**
   * Also called from the constructor, before any asset is loaded, when the gift was already taken
   * today.
   */
  private void finish() {
    this.finished = true;
    this.game.state = 4;
    System.gc();
  }
}
