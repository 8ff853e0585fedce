package game.screen;

/** Rectangle that composes a transform and translation over a base {@link app.geometry.Rect}. */
public final class ComposedRect {
    private app.geometry.Rect bounds;
    private app.geometry.Rect result;
    /**
     * Starts false, so getResult returns the freshly constructed result unchanged until a setter
     * runs.
     */
    private boolean dirty;
    private short offsetX;
    private short offsetY;
    private int transform;
    private app.geometry.Rect left;
    private app.geometry.Rect right;
    private app.geometry.Rect top;
    private app.geometry.Rect bottom;
    private app.geometry.Rect topLeft;
    private app.geometry.Rect topRight;
    private app.geometry.Rect bottomLeft;
    private app.geometry.Rect bottomRight;
    private app.geometry.Rect center;
    private static app.geometry.Rect origin = new app.geometry.Rect();
    private static app.geometry.Rect zero = new app.geometry.Rect();
    private static app.geometry.Rect empty = new app.geometry.Rect();

    /** Initializes the rectangles. */
    public ComposedRect() {
        this.bounds = new app.geometry.Rect();
        this.result = new app.geometry.Rect();
        this.left = new app.geometry.Rect();
        this.right = new app.geometry.Rect();
        this.top = new app.geometry.Rect();
        this.bottom = new app.geometry.Rect();
        this.topLeft = new app.geometry.Rect();
        this.topRight = new app.geometry.Rect();
        this.bottomLeft = new app.geometry.Rect();
        this.bottomRight = new app.geometry.Rect();
        this.center = new app.geometry.Rect();
    }

    /** Sets the horizontal translation offset.
     *
     * @param dx horizontal offset
     */
    public void setOffsetX(final int dx) {
        // The int argument is compared before narrowing, so a value outside the short range never
        // matches the stored one and marks the result dirty on every call. For example, 70000 is
        // stored as 4464.
        if (this.offsetX != dx) {
            this.offsetX = (short) dx;
            this.markDirty();
        }
    }

    /** Sets the vertical translation offset.
     *
     * @param dy vertical offset
     */
    public void setOffsetY(final int dy) {
        if (this.offsetY != dy) {
            this.offsetY = (short) dy;
            this.markDirty();
        }
    }

    /** Sets the translation offsets.
     *
     * @param dx horizontal offset
     * @param dy vertical offset
     */
    public void setPosition(final int dx, final int dy) {
        this.setOffsetX(dx);
        this.setOffsetY(dy);
    }

    /** Sets the value passed to {@link app.geometry.Rect#transform(int)}.
     *
     * @param transform transform value
     */
    public void setTransform(final int transform) {
        this.transform = transform;
        this.markDirty();
    }

    /** Sets the base bounds.
     *
     * @param x left edge
     * @param y top edge
     * @param width width
     * @param height height
     */
    public void setBounds(final int x, final int y, final int width, final int height) {
        this.bounds.setBounds(x, y, width, height);
        this.markDirty();
    }

    /** Copies bounds from another rectangle.
     *
     * @param src source rectangle
     */
    public void copyFrom(app.geometry.Rect src) {
        this.setBounds(src.left, src.top, src.width, src.height);
    }

    /** Marks the composed result invalid. */
    private void markDirty() {
        this.dirty = true;
    }

    /** Composes base bounds with the transform and translation. */
    private void flush() {
        // The result is rebuilt from the base bounds each time, so transform and offsets replace
        // earlier values instead of accumulating. The transform is applied before the translation.
        this.result.copyFrom(this.bounds);
        this.result.transform(this.transform);
        this.result.translate(this.offsetX, this.offsetY);
    }

    /** Returns the composed rectangle result.
     *
     * @return transformed rectangle
     */
    public app.geometry.Rect getResult() {
        // The composition runs lazily, at most once per batch of changes. The same result instance
        // is returned every time and is overwritten in place on the next recompute.
        if (this.dirty) {
            this.flush();
            this.dirty = false;
        }
        return this.result;
    }
}
