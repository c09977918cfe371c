/*
 * Draws a layered scrolling backdrop: a sky fill and mountain, a tiled ground strip, then five
 * ParallaxLayer rows of house and tree images. The constructor loads every image and creates the
 * layers. After that, drawBackground runs each frame with a horizontal speed and a vertical camera
 * value. Sky and ground colors are picked by GameScene.level. The scroll speed is lowered to
 * follow the player's velocity when the player moves right.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Background {
   private Image groundTile;
   private Image mountainImage;
   private Image[] houseImages;
   private Image[] treeImages;
   private ParallaxLayer farLayer;
   private ParallaxLayer midLayer;
   private ParallaxLayer nearLayer;
   private ParallaxLayer houseLayer;
   private ParallaxLayer treeLayer;
   /**
    * Both color tables are indexed by GameScene.level, so level must stay within 0..3.
    */
   private int[] skyColors = new int[]{4572385, 5079990, 6646412, 68431};
   private int[] groundColors = new int[]{15725554, 14737632, 14737632, 13487565};

   public final void drawBackground(Graphics graphics, float speed, int cameraY) {
      int[] houseY = new int[]{155, 151};
      int[] treeY = new int[]{149, 115, 90};
      // Far scenery moves at a tenth of the given speed and shifts by a tenth of cameraY. For
      // example, cameraY 100 gives baseY -10, a sky fill 104 pixels tall and ground tiles at y
      // 175.
      float layerSpeed = speed / 10.0F;
      int baseY = cameraY / 10 - 20;
      graphics.setColor(this.skyColors[GameScene.level]);
      graphics.fillRect(0, 0, 360, baseY + 114);
      graphics.drawImage(this.mountainImage, 0, baseY + 32, 20);
      int tileWidth = this.groundTile.getWidth();
      // Only whole tiles are drawn; with a 50-pixel tile this gives 7 tiles covering x 0..349.
      int tileCount = 360 / tileWidth;

      for(int i = 0; i < tileCount; ++i) {
         graphics.drawImage(this.groundTile, i * tileWidth, baseY + 185, 20);
      }

      graphics.setColor(14798502);
      graphics.fillRect(0, baseY + 225, 360, 3);
      graphics.setColor(this.groundColors[GameScene.level]);
      graphics.fillRect(0, baseY + 228, 360, 180);
      // When the player moves right, layerSpeed is cut so the nearest layer, at three times
      // layerSpeed, is no faster than the player. For example, layerSpeed 4 with velocity 9
      // becomes 3.
      if (layerSpeed * 3.0F > main.GameState.gameScene.player.velocity.x && main.GameState.gameScene.player.velocity.x > 0.0F) {
         layerSpeed = main.GameState.gameScene.player.velocity.x / 3.0F;
      }

      // Each later layer shifts more with the camera (cameraY/8, /5, /3) and scrolls faster (1x,
      // 2x, 3x), and is drawn over the earlier ones.
      this.houseLayer.draw(graphics, this.houseImages[0], houseY[0] + cameraY / 8, layerSpeed * 1.0F);
      this.farLayer.draw(graphics, this.treeImages[0], treeY[0] + cameraY / 8, layerSpeed * 1.0F);
      this.midLayer.draw(graphics, this.treeImages[1], treeY[1] + cameraY / 5, layerSpeed * 2.0F);
      this.treeLayer.draw(graphics, this.houseImages[1], houseY[1] + cameraY / 5, layerSpeed * 2.0F);
      this.nearLayer.draw(graphics, this.treeImages[2], treeY[2] + cameraY / 3, 3.0F * layerSpeed);
   }

   /**
    * The loop builds the paths /bg/tree0.png through /bg/tree3.png.
    */
   private void loadImages() {
      this.groundTile = ImageUtil.loadImage("/bg/bg000.png");
      this.mountainImage = ImageUtil.loadImage("/bg/mountain.png");
      this.houseImages = new Image[2];
      this.houseImages[0] = ImageUtil.loadImage("/bg/house1.png");
      this.houseImages[1] = ImageUtil.loadImage("/bg/house2.png");
      this.treeImages = new Image[4];

      for(int i = 0; i < this.treeImages.length; ++i) {
         this.treeImages[i] = ImageUtil.loadImage((new StringBuffer("/bg/tree")).append(i).append(".png").toString());
      }

   }

   /**
    * Images must be loaded before any drawBackground call; each ParallaxLayer gets its own numeric
    * setting, passed as given.
    */
   public Background() {
      this.loadImages();
      this.farLayer = new ParallaxLayer(45);
      this.midLayer = new ParallaxLayer(95);
      this.nearLayer = new ParallaxLayer(150);
      this.houseLayer = new ParallaxLayer(160);
      this.treeLayer = new ParallaxLayer(320);
   }
}
