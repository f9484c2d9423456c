package com.zxy.diff;

/* A stroke stored as a list of x and y coordinate pairs */
public class RawStroke
{
	//Number of x and y coordinate pairs we will reserve in a list (array)
	public static final int MAX_XY_PAIRS = 256;

	public static final int MAX_LIST_COUNT = 5;
	protected int len = 0;
	protected int[] x = new int [MAX_XY_PAIRS];
	protected int[] y = new int [MAX_XY_PAIRS];
	
	
	public RawStroke()
	{	
	}
	
	/**
	 * At most MAX_XY_PAIRS points fit; the 257th call throws ArrayIndexOutOfBoundsException.
	 */
	public void addPoint(int x1, int y1)
	{
		x[len] = x1;
		y[len] = y1;
		len++;
	}
	/**
	 * Indices from getLenght() up to 255 return 0 instead of failing.
	 */
	public int getXCoordinate(int point)
	{
		return x[point];
	}
	public int getYCoordinate(int point)
	{
		return y[point];
	}
	
	public int getLenght()
	{
		return len;
	}
}
