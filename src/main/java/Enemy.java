/*
 * Runs one computer-controlled tank. The static updateDifficulty sets the shared speed and enemy
 * cap and resets the spawn counter. Each constructor then draws a random type, sets health and
 * points by stage, and takes the map's next spawn point. Each update moves the enemy through the
 * map's collision check and adds bullets to game.bullets on a counter. It turns at random while
 * wandering, or when blocked. draw picks a sprite-sheet cell by timer and type, rotated to the
 * facing direction.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * 敌人
 *
 */
public class Enemy extends GameObject {
    /**
     * 速度
     */
    private static int speed;
    /**
     * 敌人数量上限
     */
    public static int maxCount;
    /**
     * 敌人图片
     */
    private static Image image;
    /**
     * 生命值
     */
    public int health;
    /**
     * 子弹计数器
     */
    private int shotCounter;
    /**
     * Shot interval used when the player is not ahead; because countShot fires only once the
     * counter exceeds it, 20 gives one bullet per 21 counted frames.
     */
    private final int fireRate = 20;
    /**
     * 积分
     */
    public int points;
    /**
     * 刷新计数器
     */
    private static int spawnCount;
    /**
     * 随机转向
     */
    private boolean wandering;

    /**
     * Must run before a stage's enemies are built, because it resets the spawnCount that each
     * constructor uses to walk the map's spawn points. Example: stage 7 gives speed 3, and 7 % 5 =
     * 2 gives a base cap of 5, plus 2 past stage 5, for a cap of 7; stage 4 gives speed 2 and cap
     * 7.
     */
    public static void updateDifficulty() {
        if (game.stage <= 5)
            speed = 2;
        else
            speed = 3;
        spawnCount = 0;
        switch (game.stage % 5) {
            case 0:
            case 4:
            case 5:
                maxCount = 7;
                break;
            case 1:
            case 2:
            case 3:
                maxCount = 5;
                break;
        }
        if (game.stage > 5)
            maxCount += 2;
    }

    /**
     * The image is loaded once and shared by every enemy. After stage 5, every type has one more
     * health point and double the points; for example, type 2 goes from 2 health and 20 points to
     * 3 and 40.
     */
    public Enemy() {
        if (image == null) {
            image = Util.loadImage("/images/enemy.png");
        }
        active = true;
        wandering = true;
        width = 16;
        height = 16;
        type = Util.randomRange(0, 4);
        if (game.stage <= 5)
            switch (type) {
                case 0:
                    health = 1;
                    points = 10;
                    break;
                case 1:
                    health = 2;
                    points = 10;
                    break;
                case 2:
                    health = 2;
                    points = 20;
                    break;
                case 3:
                    health = 3;
                    points = 20;
                    break;
                case 4:
                    health = 3;
                    points = 30;
                    break;
            }
        else
            switch (type) {
                case 0:
                    health = 2;
                    points = 20;
                    break;
                case 1:
                    health = 3;
                    points = 20;
                    break;
                case 2:
                    health = 3;
                    points = 40;
                    break;
                case 3:
                    health = 4;
                    points = 40;
                    break;
                case 4:
                    health = 4;
                    points = 60;
                    break;
            }
        int[] spawn = map.getSpawnPoint(spawnCount++);
        x = spawn[0];
        y = spawn[1];
        // Directions run from 1 to 4, with 1/2 and 3/4 as the opposite pairs used by
        // turnDirection.
        direction = Util.randomRange(1, 4);
    }

    /**
     * 每帧更新：移动、射击、转向
     */
    public void update() {
        tickTimer(3);
        if (map.moveWithCollision(this, speed)) {
            boolean facingPlayer = false;
            // Shots are counted only while the enemy is visible, and the interval drops from
            // fireRate (20) to 10 when the player is ahead.
            if (isVisible()) {
                facingPlayer = isAheadOf(game.player);
                if (facingPlayer)
                    countShot(10);
                else
                    countShot(fireRate);
            }
            // When isPathClear reports an open path, the enemy takes an extra step of speed this
            // frame.
            if (isPathClear(game.player, speed))
                move(speed);
            if (wandering) {
                if (!facingPlayer)
                    tryNewDirection();
            }
        } else {
            // When blocked, the loop retests the move and, on each failure, draws a random
            // direction, up to five draws.
            byte attempts = 0;
            int oldDirection = direction;
            while (!map.moveWithCollision(this, speed)) {
                if (attempts >= 5) {
                    break;
                }
                direction = Util.randomRange(1, 4);
                attempts++;
            }
            // Once all five draws are used, the enemy is set to the reverse of the direction it
            // held before the loop.
            if (attempts >= 5) {
                turnDirection(oldDirection);
            }
        }
    }

    /**
     * 转身
     * @return 是否换了方向
     */
    private boolean tryNewDirection() {
        if (Util.randomRange(0, 5) != 0)
            return false;
        // Tries directions 1 to 3 other than the current one and keeps the first that moves, then
        // resets wandering at random. If none moves, the original direction is restored.
        int newDirection = direction;
        for (int candidate = 1; candidate < 4; candidate++) {
            if (newDirection != candidate) {
                direction = candidate;
                if (map.moveWithCollision(this, speed)) {
                    if (Util.randomRange(0, 2) == 0) {
                        wandering = true;
                    } else {
                        wandering = false;
                    }
                    return true;
                }
            }
        }
        direction = newDirection;
        return false;
    }

    /**
     * 统计子弹数，超过间隔时发射
     */
    private void countShot(int interval) {
        // The check runs before the increment, so after a shot the counter restarts at 1 and the
        // next shot takes interval + 1 calls; with interval 10 that is one shot per 11 calls.
        if (shotCounter > interval) {
            shotCounter = 0;
            fireBullet();
        }
        shotCounter++;
    }

    /**
     * 创建子弹
     */
    private void fireBullet() {
        Bullet bullet = new Bullet();
        switch (type) {
            case 0:
            case 1:
                bullet.type = 1;
                break;
            case 2:
            case 3:
                bullet.type = 3;
                break;
            case 4:
                bullet.type = 3;
                break;
        }
        bullet.direction = direction;
        bullet.width = 8;
        bullet.height = 8;
        switch (direction) {
            case 1:
                bullet.x = x;
                bullet.y = y - 4;
                break;
            case 2:
                bullet.x = x + 6;
                bullet.y = y - 4;
                break;
            case 3:
                bullet.x = x + 4;
                bullet.y = y - 8;
                break;
            case 4:
                bullet.x = x + 4;
                bullet.y = y - 2;
                break;
        }
        game.bullets.add(bullet);
    }

    /**
     * 掉头
     */
    private void turnDirection(int oldDirection) {
        switch (oldDirection) {
            case 1:
                direction = 2;
                break;
            case 2:
                direction = 1;
                break;
            case 3:
                direction = 4;
                break;
            case 4:
                direction = 3;
                break;
        }
    }

    /**
     * 绘制对象
     */
    public void draw(Graphics g) {
        int transform = Sprite.TRANS_NONE;
        switch (direction) {
            case 1:
                transform = Sprite.TRANS_ROT270;
                break;
            case 2:
                transform = Sprite.TRANS_ROT90;
                break;
            case 3:
                transform = Sprite.TRANS_NONE;
                break;
            case 4:
                transform = Sprite.TRANS_MIRROR_ROT180;
                break;
        }
        // The column is timer / 2, so each frame shows for two ticks, and the row is type, giving
        // one sheet row per enemy type.
        ImageDrawer.drawTransformed(g, image, getScreenX(), getScreenY(), (timer / 2) * width, type * height, width, height, transform);
    }

}
