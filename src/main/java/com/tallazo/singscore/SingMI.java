package com.tallazo.singscore;

/**
 * One sung note of the score display: its pitch (the score the singer got there), its start and
 * end on the song's clock in ms, its number in the chain, and the note before it.
 */
public class SingMI {
    public short pitch;
    public int Start;
    public int End;
    public int index;
    public SingMI link;
}
