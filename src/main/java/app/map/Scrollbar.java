package app.map;

/**
 * Screen shake: plays a table of {dx, dy} offsets, one pair per update, a set number of times.
 */
public class Scrollbar
{
	private byte[][] offsets;
	private int passes;
	private int step;
	private boolean active;

	public Scrollbar(byte[][] offsets)
	{
		this.offsets = offsets;
		passes = 1;
	}

	// how many times the table is played by the next start
	public void setPasses(int passes)
	{
		this.passes = passes;
	}

	// starts the shake
	public void start()
	{
		step = 0;
		active = passes > 0;
	}

	// stops the shake
	public void reset()
	{
		step = 0;
		active = false;
	}

	public void update()
	{
		if (! active) return;
		step++;
		if (step >= offsets.length * passes) reset();
	}

	public boolean isActive()
	{
		return active;
	}

	public int getLength()
	{
		return offsets.length;
	}

	public int getOffsetX()
	{
		if (! active) return 0;
		return offsets[step % offsets.length][0];
	}

	public int getOffsetY()
	{
		if (! active) return 0;
		return offsets[step % offsets.length][1];
	}
}
