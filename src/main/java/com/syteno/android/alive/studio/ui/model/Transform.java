package com.syteno.android.alive.studio.ui.model;

/**
 * A rectangle of baseWidth x baseHeight, scaled and then rotated (degrees, clockwise on screen) about
 * its centre. Used to place an object and to hit-test touches on it. The point getters return new
 * Point instances, so callers may change them.
 */
public class Transform {

    private float baseWidth;
    private float baseHeight;
    private float centerX;
    private float centerY;
    private float rotation;
    private float scale = 1f;

    public void setTransform(float baseWidth, float baseHeight, float centerX, float centerY,
                             float rotation, float scale) {
        this.baseWidth = baseWidth;
        this.baseHeight = baseHeight;
        this.centerX = centerX;
        this.centerY = centerY;
        this.rotation = rotation;
        this.scale = scale;
    }

    public void setCenterPoint(float x, float y) {
        centerX = x;
        centerY = y;
    }

    /**
     * Adds a rotation and multiplies the scale, e.g. scale 2 then 1.5 gives 3.
     */
    public void postRotateAndScale(float rotation, float scale) {
        this.rotation = (this.rotation + rotation) % 360;
        this.scale *= scale;
    }

    public boolean contains(float x, float y) {
        double radians = Math.toRadians(-rotation);
        float dx = x - centerX;
        float dy = y - centerY;
        // Turn the point back into the rectangle's unrotated frame.
        double localX = dx * Math.cos(radians) - dy * Math.sin(radians);
        double localY = dx * Math.sin(radians) + dy * Math.cos(radians);
        return Math.abs(localX) <= getScaledWidth() / 2 && Math.abs(localY) <= getScaledHeight() / 2;
    }

    /**
     * Distance from the centre to the given point.
     */
    public float calculateDiagonal(float x, float y) {
        return (float) Math.hypot(x - centerX, y - centerY);
    }

    /**
     * Distance from the right-bottom corner to the given point.
     */
    public float calculateDiagonalWithRightBottom(float x, float y) {
        Point rightBottom = getRightBottomPoint();
        return (float) Math.hypot(x - rightBottom.x, y - rightBottom.y);
    }

    /**
     * Distance from the centre to a corner, i.e. half the scaled diagonal.
     */
    public float getDiagonal() {
        return (float) (Math.hypot(getScaledWidth(), getScaledHeight()) / 2);
    }

    public Point getCenterPoint() {
        return new Point(centerX, centerY);
    }

    public Point getLeftTopPoint() {
        return rotateAroundCenter(-getScaledWidth() / 2, -getScaledHeight() / 2);
    }

    public Point getRightBottomPoint() {
        return rotateAroundCenter(getScaledWidth() / 2, getScaledHeight() / 2);
    }

    public float getRotation() {
        return rotation;
    }

    public float getScale() {
        return scale;
    }

    /**
     * Left edge of the scaled, unrotated rectangle, for a view placed by translation.
     */
    public float getTranslateX() {
        return centerX - getScaledWidth() / 2;
    }

    public float getTranslateY() {
        return centerY - getScaledHeight() / 2;
    }

    private float getScaledWidth() {
        return baseWidth * scale;
    }

    private float getScaledHeight() {
        return baseHeight * scale;
    }

    private Point rotateAroundCenter(float offsetX, float offsetY) {
        double radians = Math.toRadians(rotation);
        float x = (float) (centerX + offsetX * Math.cos(radians) - offsetY * Math.sin(radians));
        float y = (float) (centerY + offsetX * Math.sin(radians) + offsetY * Math.cos(radians));
        return new Point(x, y);
    }
}
