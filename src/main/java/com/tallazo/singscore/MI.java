/*
 * Holds pitch values with start and end arrays, and clone shares these arrays instead of copying
 * them.
 */
package com.tallazo.singscore;

public class MI
{
	public short[] pitch;
	public int[]   Start;
	public int[]   End;

    @Override
    public MI clone() throws CloneNotSupportedException {
        MI info = new MI();
        info.pitch = this.pitch;
        info.Start = this.Start;
        info.End = this.End;
        return info;
    }
}
