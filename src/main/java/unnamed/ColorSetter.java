/*
 * Sets a colour as RGB, RGBA or an x, y pair.
 */
package unnamed;

public interface ColorSetter {
    void setRgb(float red, float green, float blue);

    void setRgba(float red, float green, float blue, float alpha);

    void setXy(float x, float y);
}
