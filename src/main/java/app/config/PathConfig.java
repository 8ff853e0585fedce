/*
 * Reads one path record: the key, then a short count and that many x and y short pairs, stored as
 * Points that getPointCount and getPoint index from zero.
 */
package app.config;

import app.geometry.Point;
import game.loader.Loadable;

import java.io.DataInputStream;

public class PathConfig extends Loadable {
    public Point[] points;

    public Loadable newInstance() {
        return new PathConfig();
    }

    public void readFrom(DataInputStream ds) throws Exception {
        this.readKey(ds);
        // A count of zero leaves an empty points array.
        short count = ds.readShort();
        this.points = new Point[count];

        for (int i = 0; i < count; ++i) {
            this.points[i] = new Point(ds.readShort(), ds.readShort());
        }

    }

    public int getPointCount() {
        return this.points.length;
    }

    public Point getPoint(int idx) {
        return this.points[idx];
    }
}
