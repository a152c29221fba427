/*
 * Path that records each moveTo point and each quadTo end point in a list and keeps a running
 * bounding box over them, with -1 in minX and minY meaning no point yet. reset clears both, and
 * updateBounds only widens the box. Mode, radius and count are stored values whose accessors
 * ignore their other arguments.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class BoundsPath extends Path {
    private List<PointF> points = new ArrayList<>();
    float minX = -1;
    float minY = -1;
    /**
     * maxX and maxY start at 0, so points at or below 0 never raise them.
     */
    float maxX = 0;
    float maxY = 0;

    @Override
    public void reset() {
        super.reset();
        points.clear();
        minX = -1;
        minY = -1;
        maxX = 0;
        maxY = 0;
    }

    @Override
    public void moveTo(float x, float y) {
        super.moveTo(x, y);

        points.add(new PointF(x, y));
        // The first point fills the -1 minimum, and the else-if below can still raise the maximum:
        // moveTo(10, 20) gives minX 10, maxX 10, minY 20 and maxY 20.
        if (minX == -1) minX = x;

        if (minY == -1) minY = y;

        if (x < minX) minX = x;
        else if (x > maxX) maxX = x;

        if (y < minY) minY = y;
        else if (y > maxY) maxY = y;
    }

    @Override
    public void quadTo(float x1, float y1, float x2, float y2) {
        super.quadTo(x1, y1, x2, y2);
        this.points.add(new PointF(x2,y2));

        if (minX == -1) minX = x2;

        if (minY == -1) minY = y2;

        if (x2 < minX) minX = x2;
        else if (x2 > maxX) maxX = x2;

        if(y2 <minY) minY = y2;
        else if(y2 > maxY) maxY = y2;
    }

    private int mode = 1;
    private float radius = 30;
    private int count = 1;

    public void updateBounds(int bol, char c, char c2, float x, float y) {
        // The x >= 0 guard means a -1 minimum is never replaced here, so only moveTo or quadTo can
        // start the box.
        if (x < minX && x >= 0) minX = x;
        else if (x > maxX) maxX = x;

        if (y < minY && y >= 0) minY = y;
        else if (y > maxY) maxY = y;
    }

    public void setMode(double num, float p, int newMode) {
        mode = newMode;
    }

    public int getMode(double num, float p) {
        return mode;
    }

    public void setRadius(boolean bol, int newV, float newRadius) {
        radius = newRadius;
    }

    public float getRadius(boolean bol, int newV) {
        return radius;
    }

    public void setCount(boolean bol, String c, int newCount) {
        count = newCount;
    }

    public int getCount(boolean bol, String c) {
        return count;
    }
}
