/*
 * Holds a mutable width and height pair, where the no-argument constructor leaves both at zero and
 * toString gives a form such as "3 x 4".
 */
package app.geometry;

public class Size
{
    public int width;
    public int height;

    public Size()
    { }

    public Size(int width, int height)
    {
        setSize(width, height);
    }

    public void setSize(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();

        sb.append(width);
        sb.append(" x ");
        sb.append(height);

        return sb.toString();
    }
}
